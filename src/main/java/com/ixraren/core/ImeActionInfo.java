package com.ixraren.core;

/**
 * IME action state; starts with action id 0 and null label and text.
 */
public class ImeActionInfo {
    public int mActionId;           //IME actionId
    public String mActionLabel;     // IME actionLabel
    public String  mText;            // current edit's text in client

    public ImeActionInfo(){
        super();
        mActionId = 0;
        mActionLabel = null;
    }

}
