/*
 * Tests whether a typed query matches a text, and writes the matched part of the text into
 * matchStr. matchPinyinUnits first tries a case-insensitive substring match. If that fails, it
 * starts findPinyinUnits at each pinyin unit in turn. findPinyinUnits is a recursive backtracking
 * search that consumes the query from the front, unit by unit, trying each base unit of a unit as
 * an alternative spelling. The query buffer and matchStr are shared across the recursion, and
 * every failed branch puts back exactly what it removed and appended so the next alternative
 * starts from the same state.
 */
package com.tellenor.util;

import android.annotation.SuppressLint;

import com.tellenor.model.PinyinBaseUnit;
import com.tellenor.model.PinyinUnit;

import java.util.List;

@SuppressLint("DefaultLocale")
public class QwertyMatchPinyinUnits
{
    @SuppressLint("DefaultLocale")
    public static boolean matchPinyinUnits(List< PinyinUnit > pinyinUnits,String content, String pinyin, StringBuffer matchStr)
    {
        // content is not checked here and must be non-null, because it is lowercased below.
        if (null == pinyinUnits || null == pinyin || null == matchStr)
        {
            return false;
        }
        
        StringBuffer matchStrBuf = new StringBuffer();
        matchStrBuf.delete(0, matchStrBuf.length());
        
        matchStr.delete(0, matchStr.length());
        String lowerCasePinyinStr = pinyin.toLowerCase();
        String contentLowerCase = content.toLowerCase();
        // Fast path: for content "Zhang Wei" and query "WEI", the lowercased match is found at
        // index 6, so matchStr gets "Wei" with the text's original case.
        int startIndex = contentLowerCase.indexOf(lowerCasePinyinStr);
        if(startIndex > -1){
        	matchStr.append(content.substring(startIndex, startIndex + lowerCasePinyinStr.length()));
        	return true;
        }
        
        int pinyinSize = pinyinUnits.size();

        int i = 0;
        
        StringBuffer str = new StringBuffer();
        
        // Each unit is tried as the start of the match; the query buffer is refilled with the full
        // lowercased query and matchStr is cleared before every attempt.
        for (i = 0; i < pinyinSize; ++i)
        {
            matchStr.delete(0, matchStr.length());
            str.delete(0, str.length());
            str.append(lowerCasePinyinStr);
            
            if (true == findPinyinUnits(pinyinUnits, i, 0, content, str, matchStr))
            {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Returns true once the query buffer is empty, and false when the units or the current unit's
     * base units are used up before that.
     */
    private static boolean findPinyinUnits(List< PinyinUnit > pinyinUnits, int pinyinIndex,
                                           int pinyinBaseIndex, String content,
                                           StringBuffer pinyinStr, StringBuffer matchStr){

        if (null == pinyinUnits || null == content || null == pinyinStr || null == matchStr)
        {
            return false;
        }
        
        String pinyinStrStr = pinyinStr.toString();
        if (pinyinStrStr.length() <= 0)
        {
            return true;
        }

        if (pinyinIndex >= pinyinUnits.size())
        {
            return false;
        }
        
        PinyinUnit pinyinUnit = pinyinUnits.get(pinyinIndex);
        
        if (pinyinBaseIndex >= pinyinUnit.getPinyinBaseUnitIndex().size())
        {
            return false;
        }
        
        PinyinBaseUnit pinyinBase = pinyinUnit.getPinyinBaseUnitIndex().get(pinyinBaseIndex);
        
        // For a pinyin unit, one content character stands for the whole syllable, so each
        // successful step appends exactly one character.
        if (pinyinUnit.isPinyin())
        {
            // 先尝试只匹配拼音首字母
            boolean isStartWith = pinyinStrStr.startsWith(String.valueOf((pinyinBase.getPinyin().charAt(0))));
            // Initial-letter match: with units spelled "zhang" and "wei", the query "zw" takes 'z'
            // here, recurses with "w", takes 'w' the same way, and ends with an empty query.
            if(true == isStartWith){
                pinyinStr.delete(0, 1);
                matchStr.append(content.charAt(pinyinUnit.getStartPosition()));
                if (true == findPinyinUnits(pinyinUnits, pinyinIndex + 1, 0, content, pinyinStr, matchStr))
                {
                    return true;
                }

                // Undo the initial-letter attempt so the prefix and full-spelling tests below see
                // the same query and matchStr.
                pinyinStr.insert(0, pinyinBase.getPinyin().charAt(0));
                matchStr.deleteCharAt(matchStr.length() - 1);
            }
            // The query ends inside this syllable; for example, the remainder "zh" against "zhang"
            // matches and the search ends here.
            if (pinyinBase.getPinyin().startsWith(pinyinStrStr))
            {
                matchStr.append(content.charAt(pinyinUnit.getStartPosition()));
                pinyinStr.delete(0, pinyinStr.length());
                return true;
            }

            // The whole spelling begins the query, as "zhang" does in "zhangwei", so it is
            // consumed and the rest is matched against the next unit.
            if (pinyinStrStr.startsWith(pinyinBase.getPinyin()))
            {
                pinyinStr.delete(0, pinyinBase.getPinyin().length());
                matchStr.append(content.charAt(pinyinUnit.getStartPosition()));
                
                if (true == findPinyinUnits(pinyinUnits, pinyinIndex + 1, 0, content, pinyinStr, matchStr))
                {
                    return true;
                }
                
                pinyinStr.insert(0, pinyinBase.getPinyin());
                matchStr.deleteCharAt(matchStr.length() - 1);
            }
            else
            {
                // The next base unit is tried only when this spelling is not a prefix of the
                // query.
                if (true == findPinyinUnits(pinyinUnits, pinyinIndex, pinyinBaseIndex + 1, content, pinyinStr, matchStr))
                {
                    return true;
                }
            }            
        }
        else
        {
            // For a non-pinyin unit, content characters correspond one-to-one with the spelling,
            // so matched text is cut from content by offset from the unit's start position.
            int testPinyinStart = 0;
            if (pinyinBase.getPinyin().startsWith(pinyinStrStr))
            {
                matchStr.append(content.substring(pinyinUnit.getStartPosition() + testPinyinStart,
                                pinyinUnit.getStartPosition() + testPinyinStart + pinyinStrStr.length()));
                pinyinStr.delete(0, pinyinStr.length());
                return true;
            }

            // The spelling is a prefix of the query, so it is consumed and the search continues
            // with the next unit; on failure, exactly that many characters are removed from
            // matchStr again.
            if (pinyinStrStr.startsWith(pinyinBase.getPinyin()))
            {
                pinyinStr.delete(0, pinyinBase.getPinyin().length());
                matchStr.append(content.substring(pinyinUnit.getStartPosition() + testPinyinStart,
                                pinyinUnit.getStartPosition() + testPinyinStart + pinyinBase.getPinyin().length()));
                
                if (true == findPinyinUnits(pinyinUnits, pinyinIndex + 1, 0, content, pinyinStr, matchStr))
                {
                    return true;
                }
                
                pinyinStr.insert(0, pinyinBase.getPinyin());
                matchStr.delete(matchStr.length() - pinyinBase.getPinyin().length(), matchStr.length());
            } else {

                // A match may begin in the middle of a unit only when nothing has been matched
                // yet, which keeps a multi-unit match contiguous.
                if (0 >= matchStr.length()) {

                    // Query found inside the spelling: for "hello" and query "ll", indexOf gives
                    // 2, so content characters 2 to 3 are taken from the unit's start.
                    if (pinyinBase.getPinyin().contains(pinyinStrStr)) {
                        testPinyinStart = pinyinBase.getPinyin().indexOf(pinyinStrStr);
                        matchStr.append(content.substring(pinyinUnit.getStartPosition() + testPinyinStart,
                                testPinyinStart + pinyinUnit.getStartPosition() + pinyinStrStr.length()));
                        pinyinStr.delete(0, pinyinStr.length());
                        return true;
                    }

                    int pinyinBaseLength = pinyinBase.getPinyin().length();
                    // A suffix of the spelling may begin the query: for "hello" and query "lowo",
                    // the suffix "lo" at headIndex 3 is consumed and "wo" goes on to the next
                    // unit.
                    for (int headIndex = 0; headIndex < pinyinBaseLength; ++headIndex) {
                        String temp = pinyinBase.getPinyin().substring(headIndex);
                        if (pinyinStrStr.startsWith(temp)) {
                            pinyinStr.delete(0, temp.length());
                            matchStr.append(content.substring(pinyinUnit.getStartPosition() + headIndex,
                                    pinyinUnit.getStartPosition() + headIndex + temp.length()));
                            if (true == findPinyinUnits(pinyinUnits, pinyinIndex + 1, 0, content, pinyinStr, matchStr)) {
                                return true;
                            }

                            pinyinStr.insert(0, pinyinBase.getPinyin().substring(headIndex));
                            matchStr.delete(matchStr.length() - temp.length(), matchStr.length());
                        }
                    }

                    // When no suffix leads to a full match, the unit's next base unit is tried
                    // with the query restored.
                    if (true == findPinyinUnits(pinyinUnits, pinyinIndex, pinyinBaseIndex + 1, content, pinyinStr, matchStr)) {
                        return true;
                    }
                } else {
                    if (true == findPinyinUnits(pinyinUnits, pinyinIndex, pinyinBaseIndex + 1, content, pinyinStr, matchStr)) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
}
