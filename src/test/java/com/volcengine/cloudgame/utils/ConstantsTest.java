/*
 * Checks that userInputEventTypeToString names the keyboard type and gives "unknow" for the
 * location type.
 */
package com.volcengine.cloudgame.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConstantsTest {
    @Test
    public void namesInputTypesOnly() {
        assertEquals("keyboard", Constants.userInputEventTypeToString(Constants.EVENT_TYPE_KEYBOARD));
        assertEquals("unknow", Constants.userInputEventTypeToString(Constants.EVENT_TYPE_LOCATION));
    }
}
