/*
 * Runs the e-sign start-up hook of the shared context by hand and reads the captured console
 * output. A normal run logs error code 0, and a blank ele_apisUrl property logs 1001.
 */
package com.talvofen;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

import static org.junit.jupiter.api.Assertions.assertTrue;

@ExtendWith(OutputCaptureExtension.class)
class ESignInitServiceTest extends AppTestBase {

    @Autowired
    ESignInitService init;

    @Test
    void initAnswersZeroAndLogsTheErrorOfABlankSetting(CapturedOutput out) {
        init.afterPropertiesSet();
        assertTrue(out.getOut().contains("errorCode: 0, msg:success"));
        System.setProperty("ele_apisUrl", " ");
        try {
            init.afterPropertiesSet();
            assertTrue(out.getOut().contains("errorCode: 1001, msg:itsmApiUrl is blank"));
        } finally {
            // Clears the property and runs the hook again, so the shared bean is back on its
            // normal setting for later tests.
            System.clearProperty("ele_apisUrl");
            init.afterPropertiesSet();
        }
    }
}
