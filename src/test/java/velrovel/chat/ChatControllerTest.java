/*
 * Checks that a message posted to /chat/add under a keyId is returned by /chat/fetchWithKeyId, and
 * that the chat service callback /chat/receiveImMessage is answered with code 200 and content
 * success.
 */
package velrovel.chat;

import org.junit.jupiter.api.Test;

import velrovel.WebTestBase;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class ChatControllerTest extends WebTestBase {

    @Test
    void aMessageSavedUnderAKeyIdIsFetchedByIt() throws Exception {
        post("/chat/add", "{\"messageInfo\":\"你好\",\"keyId\":\"k1\"}").andExpect(jsonPath("$.code").value(200));
        post("/chat/fetchWithKeyId", "{\"keyId\":\"k1\"}").andExpect(jsonPath("$.data.messageInfo").value("你好"));
    }

    @Test
    void theChatServiceCallbackIsAcknowledged() throws Exception {
        post("/chat/receiveImMessage", "{\"eventType\":1}")
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.content").value("success"));
    }
}
