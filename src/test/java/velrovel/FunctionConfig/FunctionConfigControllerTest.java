package velrovel.FunctionConfig;

import org.junit.jupiter.api.Test;

import velrovel.WebTestBase;

import static org.hamcrest.Matchers.hasItems;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class FunctionConfigControllerTest extends WebTestBase {

    @Test
    void startLoadsTheSettingsFromTheSchema() throws Exception {
        mvc.perform(get("/config/getAllConfig"))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data[*].functionName").value(hasItems("签到增加积分", "置顶扣除积分")));
    }
}
