/*
 * Tests whether a query matches a text by the same backtracking walk over pinyin units that the
 * qwerty matcher uses, but it compares the query with each base unit's getNumber() string instead
 * of its spelling. There is no plain-substring fast path and no lowercasing. matchPinyinUnits
 * starts a search at each unit in turn, and findPinyinUnits consumes the query from the front,
 * restoring the shared query buffer and matchStr whenever a branch fails.
 */
package com.tellenor.util;

import com.tellenor.model.PinyinBaseUnit;
import com.tellenor.model.PinyinUnit;

import java.util.List;

public class T9MatchPinyinUnits
{
    public static boolean matchPinyinUnits(List< PinyinUnit > pinyinUnits,String content, String pinyin, StringBuffer matchStr)
    {
        if (null == pinyinUnits || null == pinyin || null == matchStr)
        {
            return false;
        }
        
        StringBuffer matchStrBuf = new StringBuffer();
        matchStrBuf.delete(0, matchStrBuf.length());
        
        matchStr.delete(0, matchStr.length());
        
        int pinyinSize = pinyinUnits.size();

        int i = 0;
        
        StringBuffer str = new StringBuffer();
        
        // Each unit is tried as the start of the match, with the query buffer refilled and
        // matchStr cleared before every attempt.
        for (i = 0; i < pinyinSize; ++i)
        {
            matchStr.delete(0, matchStr.length());
            str.delete(0, str.length());
            str.append(pinyin);
            
            if (true == findPinyinUnits(pinyinUnits, i, 0, content, str, matchStr))
            {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Returns true once the query is used up, and false when the units or the current unit's base
     * units run out first.
     */
    private static boolean findPinyinUnits(List< PinyinUnit > pinyinUnits,
                    int pinyinIndex, int pinyinBaseIndex, String content,
                    StringBuffer pinyinStr, StringBuffer matchStr)
    {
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
        
        if (pinyinUnit.isPinyin())
        {
            // Initial match: for a unit whose number string is "94264", a query starting with '9'
            // consumes that one character, appends the unit's single content character and moves
            // on to the next unit.
            if (true == pinyinStrStr.startsWith(String.valueOf((pinyinBase.getNumber().charAt(0)))))
            {
                pinyinStr.deleteCharAt(0);
                matchStr.append(content.charAt(pinyinUnit.getStartPosition()));
                if (true == findPinyinUnits(pinyinUnits, pinyinIndex + 1, 0, content, pinyinStr, matchStr))
                {
                    return true;
                }
                
                // Undo the single-character attempt so the following tests start from the same
                // state.
                pinyinStr.insert(0, pinyinBase.getNumber().charAt(0));
                matchStr.deleteCharAt(matchStr.length() - 1);
            }
            
            // The query ends inside this unit's number string, for example "942" against "94264",
            // so the unit's character completes the match.
            if (pinyinBase.getNumber().startsWith(pinyinStrStr))
            {
                matchStr.append(content.charAt(pinyinUnit.getStartPosition()));
                pinyinStr.delete(0, pinyinStr.length());
                return true;
            }
            
            // The whole number string begins the query, so it is consumed and the remainder must
            // match the following units.
            if (pinyinStrStr.startsWith(pinyinBase.getNumber()))
            {
                pinyinStr.delete(0, pinyinBase.getNumber().length());
                matchStr.append(content.charAt(pinyinUnit.getStartPosition()));
                
                if (true == findPinyinUnits(pinyinUnits, pinyinIndex + 1, 0, content, pinyinStr, matchStr))
                {
                    return true;
                }
                
                pinyinStr.insert(0, pinyinBase.getNumber());
                matchStr.deleteCharAt(matchStr.length() - 1);
            }
            else
            {
                // Another base unit of the same unit is tried only when this number string is not
                // a prefix of the query.
                if (true == findPinyinUnits(pinyinUnits, pinyinIndex, pinyinBaseIndex + 1, content, pinyinStr, matchStr))
                {
                    return true;
                }
            }            
        }
        else
        {
        	
            // For a non-pinyin unit, content characters line up one-to-one with the number string,
            // so offsets into it are offsets into content from the unit's start position.
            int testPinyinStart = 0;
            if (pinyinBase.getNumber().startsWith(pinyinStrStr))
            {
                matchStr.append(content.substring(pinyinUnit.getStartPosition() + testPinyinStart, 
                                pinyinUnit.getStartPosition() + testPinyinStart + pinyinStrStr.length()));
                pinyinStr.delete(0, pinyinStr.length());
                return true;
            }
            
            // On failure after consuming the whole number string, exactly that many characters are
            // taken back off matchStr.
            if (pinyinStrStr.startsWith(pinyinBase.getNumber()))
            {
                pinyinStr.delete(0, pinyinBase.getNumber().length());
                matchStr.append(content.substring(pinyinUnit.getStartPosition() + testPinyinStart, 
                                pinyinUnit.getStartPosition() + testPinyinStart + pinyinBase.getNumber().length()));
                
                if (true == findPinyinUnits(pinyinUnits, pinyinIndex + 1, 0, content, pinyinStr, matchStr))
                {
                    return true;
                }
                
                pinyinStr.insert(0, pinyinBase.getNumber());
                matchStr.delete(matchStr.length() - pinyinBase.getNumber().length(), matchStr.length());
            }
			else 
			{
				
				// A match may start inside the unit only while matchStr is still empty, so a match
				// spanning several units stays contiguous.
				if (0 >= matchStr.length()) 
				{
					
					if (pinyinBase.getNumber().contains(pinyinStrStr))
		        	{
		        		// For the number string "43556" and query "55", indexOf gives 2, so
		        		// content characters 2 to 3 from the unit's start are the match.
		        		testPinyinStart = pinyinBase.getNumber().indexOf(pinyinStrStr);
		            	matchStr.append(content.substring(pinyinUnit.getStartPosition() + testPinyinStart, 
		            					testPinyinStart + pinyinUnit.getStartPosition() + pinyinStrStr.length()));
		            	pinyinStr.delete(0, pinyinStr.length());
		                return true;
		        	}
					
		        	int pinyinBaseLength = pinyinBase.getNumber().length();
		        	// Each suffix of the number string that begins the query is consumed and the
		        	// rest is tried on the next unit; for "43556" and query "5612", the suffix
		        	// "56" at headIndex 3 leaves "12".
		        	for (int headIndex = 0; headIndex < pinyinBaseLength; ++headIndex) 
		        	{
		        		String temp = pinyinBase.getNumber().substring(headIndex);
		        		if (pinyinStrStr.startsWith(temp))
		        		{
		        			pinyinStr.delete(0, temp.length());
		        			matchStr.append(content.substring(pinyinUnit.getStartPosition() + headIndex,
                                    pinyinUnit.getStartPosition() + headIndex + temp.length()));
		        			if (true == findPinyinUnits(pinyinUnits, pinyinIndex + 1, 0, content, pinyinStr, matchStr))
		                    {
		                        return true;
		                    }
		        			
		        			pinyinStr.insert(0, pinyinBase.getNumber().substring(headIndex));
		                    matchStr.delete(matchStr.length() - temp.length(), matchStr.length());
		        		} 
		        		
		        	}
		        	
		        	// After every suffix has failed, the next base unit of this unit is tried with
		        	// the query restored.
		        	if (true == findPinyinUnits(pinyinUnits, pinyinIndex, pinyinBaseIndex + 1, content, pinyinStr, matchStr))
                    {
                        return true;
                    }
				}
				else 
                {
                    if (true == findPinyinUnits(pinyinUnits, pinyinIndex, pinyinBaseIndex + 1, content, pinyinStr, matchStr))
                    {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
}
