/*
 * Exercises the /config endpoints and checks both the function_config table and
 * FunctionConfigHolder.CONFIGS, the in-memory list that getValue reads. Startup must already have
 * loaded the schema's settings, among them 签到增加积分 and 置顶扣除积分. Each test that changes data first
 * adds its own setting named 测试 through added(), and every change made through an endpoint must
 * show in the table and the list at once.
 */
package velrovel.FunctionConfig;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import velrovel.WebTestBase;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasItems;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class FunctionConfigControllerTest extends WebTestBase {
    @Autowired
    private FunctionConfigMapper configMapper;

    // The loaded list outlives the rolled-back rows: drop what a test added.
    @AfterEach
    void forgetTestSettings() {
        // Matches by prefix, so the 测试2 left by the rename test is dropped too.
        FunctionConfigHolder.CONFIGS.removeIf(c -> c.getFunctionName().startsWith("测试"));
    }

    private FunctionConfigModel added() throws Exception {
        post("/config/add", "{\"functionName\":\"测试\",\"functionValue\":\"1\"}").andExpect(jsonPath("$.code").value(200));
        // Finds the new entry in the in-memory list rather than the table, which also gives its
        // generated id; orElseThrow fails the test if add left the list unchanged.
        return FunctionConfigHolder.CONFIGS.stream().filter(c -> c.getFunctionName().equals("测试")).findFirst().orElseThrow();
    }

    @Test
    void startLoadsTheSettingsFromTheSchema() throws Exception {
        mvc.perform(get("/config/getAllConfig"))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data[*].functionName").value(hasItems("签到增加积分", "置顶扣除积分")));
    }

    @Test
    void addStoresANewNameAndRefusesATakenOne() throws Exception {
        FunctionConfigModel model = added();
        assertThat(configMapper.selectById(model.getId()).getFunctionValue()).isEqualTo("1");
        mvc.perform(get("/config/getAllConfig")).andExpect(jsonPath("$.data[*].functionName").value(hasItem("测试")));
        // A second add with the same name is refused on the name alone, whatever its value.
        post("/config/add", "{\"functionName\":\"测试\",\"functionValue\":\"2\"}").andExpect(jsonPath("$.msg").value("配置名称重复"));
    }

    @Test
    void updateChangesTheValueThatGetValueAnswers() throws Exception {
        FunctionConfigModel model = added();
        post("/config/updateConfigValue", "{\"id\":" + model.getId() + ",\"functionName\":\"测试\",\"functionValue\":\"9\"}");
        assertThat(FunctionConfigHolder.getValue("测试")).isEqualTo("9");
        assertThat(configMapper.selectById(model.getId()).getFunctionValue()).isEqualTo("9");
        // A new name replaces the old one; a body without a name keeps it.
        post("/config/updateConfigValue", "{\"id\":" + model.getId() + ",\"functionName\":\"测试2\",\"functionValue\":\"8\"}");
        post("/config/updateConfigValue", "{\"id\":" + model.getId() + ",\"functionValue\":\"7\"}").andExpect(jsonPath("$.code").value(200));
        // getValue answers null for a name no longer in the list.
        assertThat(FunctionConfigHolder.getValue("测试")).isNull();
        assertThat(FunctionConfigHolder.getValue("测试2")).isEqualTo("7");
    }

    @Test
    void deleteRemovesTheSettingFromTableAndList() throws Exception {
        FunctionConfigModel model = added();
        // Deleting by id also removes the entry from the list, so forgetTestSettings finds nothing
        // left to drop.
        post("/config/deleteConfigById", "{\"id\":" + model.getId() + "}").andExpect(jsonPath("$.code").value(200));
        assertThat(FunctionConfigHolder.getValue("测试")).isNull();
        assertThat(configMapper.selectById(model.getId())).isNull();
    }
}
