/*
 * Covers the /user endpoints for phone login, profile, daily sign-in, points history and pinning a
 * pk slot. WeChat calls are answered from WX_REPLIES, users and slots are inserted directly
 * through the DAOs, and point amounts are read from FunctionConfigHolder, so the expectations
 * follow whatever settings were loaded. A pin is charged for each whole hour until its expiry,
 * cancelling gives back the whole hours left, and each charge shows up as a coin record.
 */
package velrovel.User;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import velrovel.CoinRecords.CoinRecords;
import velrovel.CoinRecords.CoinRecordsDao;
import velrovel.FunctionConfig.FunctionConfigHolder;
import velrovel.Tools.VVTools;
import velrovel.WebTestBase;
import velrovel.pk.PkInfoDao;
import velrovel.pk.PkInfoModel;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class UserControllerTest extends WebTestBase {
    @Autowired
    private UserDao userDao;

    @Autowired
    private PkInfoDao pkInfoDao;

    @Autowired
    private CoinRecordsDao coinRecordsDao;

    /**
     * Inserts a user with only a points balance; the insert fills in the generated id that the
     * tests send.
     */
    private UserModel user(int points) {
        UserModel user = new UserModel();
        user.setPoints(points);
        userDao.insert(user);
        return user;
    }

    @Test
    void phoneLoginCreatesTheUserCreditsTheInviterThenFindsIt() throws Exception {
        UserModel inviter = user(5);
        // Login needs two WeChat replies: an access token, then the phone number that the code c1
        // resolves to.
        WX_REPLIES.put("/cgi-bin/token", "{\"access_token\":\"T\",\"expires_in\":7200}");
        WX_REPLIES.put("/wxa/business/getuserphonenumber", "{\"errcode\":0,\"phone_info\":{\"phoneNumber\":\"13812345678\"}}");
        post("/user/loginWithPhoneNumber", "{\"code\":\"c1\",\"inviterId\":" + inviter.getId() + "}")
                .andExpect(jsonPath("$.data.newAccount").value(true))
                .andExpect(jsonPath("$.data.info.points").value(0))
                .andExpect(jsonPath("$.data.chatInfo").exists());
        // The inviter goes from 5 to 15, so a new account created with an inviterId credits the
        // inviter 10 points while the new user starts at 0.
        assertThat(userDao.selectById(inviter.getId()).getPoints()).isEqualTo(15);
        // The same code without an inviter now finds the account created above, matched through
        // its phone number, instead of creating another.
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
        // Another WeChat user's code does not take the bound account over.
        WX_REPLIES.put("/sns/jscode2session", "{\"openid\":\"o-2\",\"session_key\":\"k-2\"}");
        post("/user/inputUserInfo", "{\"code\":\"j2\",\"id\":" + user.getId() + ",\"nickName\":\"x\",\"headerIcon\":\"x\"}")
                .andExpect(jsonPath("$.code").value(500));
        assertThat(userDao.selectById(user.getId()).getOpenid()).isEqualTo("o-1");
    }

    @Test
    void inputUserInfoAnswersWeChatsErrcode() throws Exception {
        // WeChat's errcode 40029 comes back to the client as the message js_code 无效.
        WX_REPLIES.put("/sns/jscode2session", "{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
        post("/user/inputUserInfo", "{\"code\":\"bad\",\"id\":1,\"nickName\":\"a\",\"headerIcon\":\"b\"}")
                .andExpect(jsonPath("$.msg").value("js_code 无效"));
    }

    @Test
    void updateUserInfoIsReadBackByGetUserInfo() throws Exception {
        UserModel user = user(0);
        post("/user/updateUserInfo", "{\"id\":" + user.getId() + ",\"nickName\":\"阿强\",\"headerIcon\":\"h.png\"}")
                .andExpect(jsonPath("$.data.info.nickName").value("阿强"));
        post("/user/getUserInfo", "{\"id\":" + user.getId() + "}")
                .andExpect(jsonPath("$.data.nickName").value("阿强"))
                .andExpect(jsonPath("$.data.headerIcon").value("h.png"));
    }

    @Test
    void signInAddsThePointsOnceADay() throws Exception {
        UserModel user = user(1);
        // The sign-in reward is a setting, parsed from its string value.
        int count = Integer.parseInt(FunctionConfigHolder.getValue("签到增加积分"));
        // checkSignStatus is a GET taking userId as a query parameter, and answers true while the
        // user may still sign in today.
        mvc.perform(get("/user/checkSignStatus").param("userId", user.getId().toString())).andExpect(jsonPath("$.data").value(true));
        post("/user/signIn", "{\"userId\":" + user.getId() + "}").andExpect(jsonPath("$.code").value(200));
        post("/user/signIn", "{\"userId\":" + user.getId() + "}").andExpect(jsonPath("$.msg").value("当天已签到"));
        mvc.perform(get("/user/checkSignStatus").param("userId", user.getId().toString())).andExpect(jsonPath("$.data").value(false));
        // Only one sign-in went through: the balance is 1 plus the reward, and there is a single
        // type 1 coin record for that amount.
        assertThat(userDao.selectById(user.getId()).getPoints()).isEqualTo(1 + count);
        post("/user/pointsDetail", "{\"userId\":" + user.getId() + ",\"page\":0,\"size\":10}")
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].coin").value(count))
                .andExpect(jsonPath("$.data[0].type").value(1));
    }

    /**
     * Inserts a slot owned by the user with the given pin expiry, cast to int seconds; tests pass
     * 0 for an unpinned slot.
     */
    private PkInfoModel slot(UserModel user, long pinExpireTime) {
        PkInfoModel slot = new PkInfoModel();
        slot.setAnchorId("a1");
        slot.setSenderId(user.getId());
        slot.setPinExpireTime((int) pinExpireTime);
        pkInfoDao.insert(slot);
        return slot;
    }

    // Two whole hours and a part of one left.
    private final long twoHoursOn = VVTools.currentTimeStamp() + 2 * 3600 + 600;

    /**
     * Pin price per whole hour, read from the current settings.
     */
    private int perHour() {
        return Integer.parseInt(FunctionConfigHolder.getValue("置顶扣除积分"));
    }

    @Test
    void pinToTopChargesEachWholeHourAndRecordsIt() throws Exception {
        UserModel user = user(100);
        PkInfoModel slot = slot(user, 0);
        // Example: an expiry of now + 7800 s is 2 whole hours plus 600 s; the partial hour is not
        // charged, so the balance of 100 drops by 2 × perHour.
        post("/user/pinToTop", "{\"articleId\":" + slot.getId() + ",\"pinExpireTime\":" + twoHoursOn + "}")
                .andExpect(jsonPath("$.code").value(200));
        assertThat(userDao.selectById(user.getId()).getPoints()).isEqualTo(100 - 2 * perHour());
        assertThat(pkInfoDao.selectById(slot.getId()).getPinExpireTime()).isEqualTo((int) twoHoursOn);
        // The newest coin record is the deduction: type 0 for the same 2 × perHour.
        post("/user/pointsDetail", "{\"userId\":" + user.getId() + ",\"page\":0,\"size\":10}")
                .andExpect(jsonPath("$.data[0].coin").value(2 * perHour()))
                .andExpect(jsonPath("$.data[0].type").value(0));
    }

    @Test
    void pinToTopRefusesTooFewPoints() throws Exception {
        UserModel user = user(0);
        PkInfoModel slot = slot(user, 0);
        post("/user/pinToTop", "{\"articleId\":" + slot.getId() + ",\"pinExpireTime\":" + twoHoursOn + "}")
                .andExpect(jsonPath("$.msg").value("积分不足,需要" + 2 * perHour() + "积分"));
        assertThat(pkInfoDao.selectById(slot.getId()).getPinExpireTime()).isZero();
    }

    @Test
    void cancelPinGivesBackTheWholeHoursLeftAndClearsThePin() throws Exception {
        UserModel user = user(0);
        // The slot is already pinned 2 h 10 min ahead; cancelling gives a user with 0 points 2 ×
        // perHour, drops the partial hour, and resets the expiry to 0.
        PkInfoModel slot = slot(user, twoHoursOn);
        post("/user/cancelPin", "{\"articleId\":" + slot.getId() + "}").andExpect(jsonPath("$.code").value(200));
        assertThat(userDao.selectById(user.getId()).getPoints()).isEqualTo(2 * perHour());
        assertThat(pkInfoDao.selectById(slot.getId()).getPinExpireTime()).isZero();
    }

    @Test
    void pointsDetailPagesNewestFirst() throws Exception {
        UserModel user = user(0);
        for (int coin = 1; coin <= 3; coin++) {
            // All three records have time 0 and coins 1, 2 and 3, so the newest-first order
            // expected below follows the order of insertion.
            coinRecordsDao.insert(new CoinRecords("r", user.getId(), coin, 0, 1));
        }
        // With size 2, page 0 holds coins 3 and 2, and page 1 the remaining 1.
        post("/user/pointsDetail", "{\"userId\":" + user.getId() + ",\"page\":0,\"size\":2}")
                .andExpect(jsonPath("$.data[0].coin").value(3))
                .andExpect(jsonPath("$.data[1].coin").value(2));
        post("/user/pointsDetail", "{\"userId\":" + user.getId() + ",\"page\":1,\"size\":2}")
                .andExpect(jsonPath("$.data[0].coin").value(1));
    }
}
