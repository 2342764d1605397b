/*
 * Declares the presenter and view pair for feedback messages: the presenter loads messages or
 * marks them read, and the view gets the attachment list, the list of read messages, or a typed
 * error for either step.
 */
package com.mivaro.health.myTab.feedback.contract;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.myTab.feedback.bean.FeedbackAttachment;

import java.util.List;

public interface FeedbackMessageContract {

    interface MessagePresenter extends Releasable {
        void loadMessages();

        void markMessagesRead();
    }

    interface MessageView  {
        void showMessages(List<FeedbackAttachment> messages);

        void showMessageError(String type, String message);

        void showMessagesRead(List<FeedbackAttachment> pushMessages);

        void showMarkReadError(String type, String message);
    }

}
