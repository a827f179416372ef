/*
 * Starts the program and posts an empty cash pool search, expecting code 0 and an array as data.
 */
package com.talvofen;

import org.junit.jupiter.api.Test;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class StartTest extends AppTestBase {

    @Test
    void startedProgramAnswersARoute() throws Exception {
        postJson("/cashpool/search", "{}").andExpect(jsonPath("$.code").value(0)).andExpect(jsonPath("$.data").isArray());
    }
}
