/*
 * Checks the /systemMessage endpoints against system_message rows. The message helper inserts a
 * row with only a title, so add is the only path tested for stamping the time. list takes a page
 * counted from zero and a size, and returns the newest first.
 */
package velrovel.SystemMessage;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import velrovel.WebTestBase;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.matchesPattern;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class SystemMessageControllerTest extends WebTestBase {
    @Autowired
    private SystemMessageDao messageDao;

    private SystemMessage message(String title) {
        SystemMessage message = new SystemMessage();
        message.setTitle(title);
        messageDao.insert(message);
        return message;
    }

    @Test
    void addStampsTheTime() throws Exception {
        // add answers with data 1; page 0 of size 1 then holds only the newest row, the one just
        // added, with its time in yyyy-MM-dd HH:mm form.
        post("/systemMessage/add", "{\"title\":\"t\",\"content\":\"c\"}").andExpect(jsonPath("$.data").value(1));
        post("/systemMessage/list", "{\"page\":0,\"size\":1}")
                .andExpect(jsonPath("$.data[0].content").value("c"))
                .andExpect(jsonPath("$.data[0].time").value(matchesPattern("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")));
    }

    @Test
    void listPagesNewestFirst() throws Exception {
        message("first");
        message("second");
        // With size 1, page 0 is the later insert and page 1 the earlier one.
        post("/systemMessage/list", "{\"page\":0,\"size\":1}").andExpect(jsonPath("$.data[0].title").value("second"));
        post("/systemMessage/list", "{\"page\":1,\"size\":1}").andExpect(jsonPath("$.data[0].title").value("first"));
    }

    @Test
    void updateAndDeleteById() throws Exception {
        SystemMessage message = message("old");
        post("/systemMessage/update", "{\"id\":" + message.getId() + ",\"title\":\"new\"}");
        assertThat(messageDao.selectById(message.getId()).getTitle()).isEqualTo("new");
        post("/systemMessage/delete", "{\"id\":" + message.getId() + "}");
        assertThat(messageDao.selectById(message.getId())).isNull();
    }
}
