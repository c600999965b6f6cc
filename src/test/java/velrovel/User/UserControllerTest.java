package velrovel.User;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import velrovel.WebTestBase;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class UserControllerTest extends WebTestBase {
    @Autowired
    private UserDao userDao;

    private UserModel user(int points) {
        UserModel user = new UserModel();
        user.setPoints(points);
        userDao.insert(user);
        return user;
    }

    @Test
    void phoneLoginCreatesTheUserCreditsTheInviterThenFindsIt() throws Exception {
        UserModel inviter = user(5);
        WX_REPLIES.put("/cgi-bin/token", "{\"access_token\":\"T\",\"expires_in\":7200}");
        WX_REPLIES.put("/wxa/business/getuserphonenumber", "{\"errcode\":0,\"phone_info\":{\"phoneNumber\":\"13812345678\"}}");
        post("/user/loginWithPhoneNumber", "{\"code\":\"c1\",\"inviterId\":" + inviter.getId() + "}")
                .andExpect(jsonPath("$.data.newAccount").value(true))
                .andExpect(jsonPath("$.data.info.points").value(0))
                .andExpect(jsonPath("$.data.chatInfo").exists());
        assertThat(userDao.selectById(inviter.getId()).getPoints()).isEqualTo(15);
        post("/user/loginWithPhoneNumber", "{\"code\":\"c1\"}")
                .andExpect(jsonPath("$.data.newAccount").value(false))
                .andExpect(jsonPath("$.data.info.phoneNumber").value("13812345678"));
    }

    @Test
    void inputUserInfoStoresTheOpenidAndProfile() throws Exception {
        UserModel user = user(0);
        WX_REPLIES.put("/sns/jscode2session", "{\"openid\":\"o-1\",\"session_key\":\"k-1\"}");
        post("/user/inputUserInfo", "{\"code\":\"j1\",\"id\":" + user.getId() + ",\"nickName\":\"小明\",\"headerIcon\":\"i.png\"}")
                .andExpect(jsonPath("$.code").value(200));
        UserModel stored = userDao.selectById(user.getId());
        assertThat(stored.getOpenid()).isEqualTo("o-1");
        assertThat(stored.getNickName()).isEqualTo("小明");
    }

    @Test
    void inputUserInfoAnswersWeChatsErrcode() throws Exception {
        WX_REPLIES.put("/sns/jscode2session", "{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
        post("/user/inputUserInfo", "{\"code\":\"bad\",\"id\":1,\"nickName\":\"a\",\"headerIcon\":\"b\"}")
                .andExpect(jsonPath("$.msg").value("js_code 无效"));
    }
}
