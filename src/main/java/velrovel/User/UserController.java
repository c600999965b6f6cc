/*
 * Serves the user-facing HTTP endpoints under "user": login and account binding, profile edits,
 * listing of a user's pk data and point records, daily sign-in, and paid pinning of pk posts. Each
 * handler reads a JSON map, calls the mappers directly and wraps the outcome in ResponseData, with
 * no shared state but the injected beans. Point balances live on UserModel and are changed by
 * read-modify-write through updateById. Sign-in, pinning and unpinning also append a CoinRecords
 * row describing the change. Paged lists turn a zero-based page number into a row offset before
 * calling the mappers.
 */
package velrovel.User;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import velrovel.CoinRecords.CoinRecords;
import velrovel.CoinRecords.CoinRecordsDao;
import velrovel.Data.ResponseData;
import velrovel.Data.ResponseInfo;
import velrovel.Data.WxChatParam;
import velrovel.FunctionConfig.FunctionConfigHolder;
import velrovel.Tools.VVRequester;
import velrovel.Tools.VVTools;
import velrovel.pk.PkInfoDao;
import velrovel.pk.PkInfoModel;
import velrovel.pk.PkRecordDetail;
import velrovel.pk.PkRecordDetailDao;

@RestController
@RequestMapping("user")
public class UserController {

    @Autowired
    private UserDao userDao;

    @Autowired
    private PkInfoDao pkInfoDao;

    @Autowired
    private PkRecordDetailDao detailDao;

    @Autowired
    private CoinRecordsDao coinRecordsDao;

    @Autowired
    private WxChatParam wxChatParam;

    @Autowired
    private VVRequester vvRequester;

    /**
     * Binds login-service identity data to an existing account row given by "id". The error codes
     * listed each map to their own message. Any other error code without an "openid" key gets a
     * generic failure. An error code that still comes with an "openid" falls through to the
     * binding step. The openid also serves as the user's chat id.
     */
    @PostMapping("inputUserInfo")
    public ResponseData<Object> inputUserInfo(@RequestBody Map<String, Object> param) {
        if (!param.containsKey("code")) {
            return ResponseData.error(ResponseInfo.ERROR, "code不能为空");
        }
        if (!param.containsKey("id")) {
            return ResponseData.error(ResponseInfo.ERROR, "id不能为空");
        }
        String code = param.get("code").toString();
        Map<String,Object> wx_result = vvRequester.loginApp(code);
        if (wx_result.containsKey("errcode")) {
            Integer errcode = Integer.valueOf(wx_result.get("errcode").toString());
            if (errcode == 45011) {
                return ResponseData.error(ResponseInfo.ERROR, "API 调用太频繁，请稍候再试。");
            } else if (errcode == 40029) {
                return ResponseData.error(ResponseInfo.ERROR, "js_code 无效");
            } else if (errcode == 40226) {
                return ResponseData.error(ResponseInfo.ERROR, "该账号为风险用户。禁止登录小程序");
            } else if (errcode == -1) {
                return ResponseData.error(ResponseInfo.ERROR, "系统繁忙");
            } else if (!wx_result.containsKey("openid")) {
                return ResponseData.error(ResponseInfo.ERROR, "获取用户信息失败，请稍后再试。");
            }
        }
        String openId = wx_result.get("openid").toString();
        String sessionKey = wx_result.get("session_key").toString();
        UserModel tempModel = new UserModel();
        tempModel.setId(Integer.valueOf(param.get("id").toString()));
        tempModel.setOpenid(openId);
        tempModel.setHeaderIcon(param.get("headerIcon").toString());
        tempModel.setNickName(param.get("nickName").toString());
        tempModel.setSessionKey(sessionKey);
        tempModel.setUserChatId(openId);
        // 只绑定尚未绑定微信、或已绑定同一微信的账号
        int i = userDao.update(tempModel, new QueryWrapper<UserModel>().eq("id", tempModel.getId()).and(w -> w.isNull("openid").or().eq("openid", openId)));
        if (i == 1) {
            Map<String, Object> result = new HashMap<>();
            result.put("info", tempModel);
            result.put("newAccount", false);
            return ResponseData.success(result);
        } else {
            return ResponseData.error(ResponseInfo.ERROR, "未知错误");
        }
    }

    /**
     * Finds or creates the account owning the phone number that the code resolves to. "newAccount"
     * tells the client which path was taken, and both paths return the chat parameters.
     */
    @PostMapping("loginWithPhoneNumber")
    public ResponseData<Object> loginWithPhoneNumber(@RequestBody Map<String, Object> param) {
        if (!param.containsKey("code")) {
            return ResponseData.error(ResponseInfo.ERROR, "code不能为空");
        }
        String code = param.get("code").toString();
        String phoneNumber = vvRequester.queryPhoneNumber(code);
        if (phoneNumber.isEmpty()) {
            return ResponseData.error(ResponseInfo.ERROR, "手机号码无法查询");
        }
        UserModel model = userDao.queryWithPhoneNumber(phoneNumber);
        Map<String, Object> result = new HashMap<>();
        if (model != null) {
            result.put("info", model);
            result.put("newAccount", false);
            result.put("chatInfo", wxChatParam);
            return ResponseData.success(result);
        }
        UserModel tempModel = new UserModel();
        tempModel.setPhoneNumber(phoneNumber);
        // A fresh account starts with status 0 and zero points.
        tempModel.setCreateTime(VVTools.currentTimeStamp());
        tempModel.setStatus(0);
        tempModel.setPoints(0);
        userDao.insert(tempModel);
        // The inviter is credited only when a new account is created. A returning user's invite id
        // is ignored because that path returned above. An unknown inviter id is skipped silently.
        if (param.containsKey("inviterId")) {
            int inviterId = (int)param.get("inviterId");
            UserModel oldUser = userDao.selectById(inviterId);
            if (oldUser != null) {
                oldUser.setPoints(oldUser.getPoints() + 10);
                userDao.updateById(oldUser);
            }
        }

        result.put("info", tempModel);
        result.put("newAccount", true);
        result.put("chatInfo", wxChatParam);
        return ResponseData.success(result);
    }

    /**
     * Updates avatar and nickname by id. It then re-reads the row so the client receives the
     * stored record rather than the partial model built here.
     */
    @PostMapping("updateUserInfo")
    public ResponseData<Object> updateUserInfo(@RequestBody Map<String, Object> map) {
        UserModel userModel = new UserModel();
        userModel.setId(Integer.valueOf(map.get("id").toString()));
        userModel.setHeaderIcon(map.get("headerIcon").toString());
        userModel.setNickName(map.get("nickName").toString());
        int i = userDao.updateById(userModel);
        Map<String, Object> result = new HashMap<>();
        result.put("info", userDao.selectById(map.get("id").toString()));
        result.put("newAccount", false);
        return i == 1 ? ResponseData.success(result) : ResponseData.error(ResponseInfo.ERROR, "");
    }

    /**
     * Returns success with null data when no row matches the id.
     */
    @PostMapping("getUserInfo")
    public ResponseData<Object> getUserInfo(@RequestBody Map<String, Integer> map) {
        UserModel userModel = userDao.selectById(map.get("id"));
        return ResponseData.success(userModel);
    }

    /**
     * Pages are zero-based: page 2 with size 10 gives offset 20, so rows 21 to 30 come back.
     */
    @PostMapping("queryMyAllPkData")
    public ResponseData<Object> queryMyAllPkData(@RequestBody Map<String, Integer> map) {
        Integer userId = map.get("userId");
        Integer page = map.get("page");
        Integer size = map.get("size");
        List<PkInfoModel> pkInfoModels = pkInfoDao.queryAllPkData(userId, page * size, size);
        long currentTimeStamp = VVTools.currentTimeStamp();
        // Pinned state is derived, not stored: a post counts as pinned only while its expiry lies
        // after now. Clearing the expiry to 0 therefore reads as unpinned.
        for (PkInfoModel pkInfoModel : pkInfoModels) {
            pkInfoModel.setIsPin(pkInfoModel.getPinExpireTime() > currentTimeStamp);
        }
        return ResponseData.success(pkInfoModels);
    }

    @PostMapping("handlePkInfo")
    public ResponseData<Object> handlePkInfo(@RequestBody Map<String, Integer> map) {
        Integer type = map.get("type"); // 1 查询我发起的数据  2 查询我跟别人pk的数据
        Integer id = map.get("userId");
        Integer page = map.get("page");
        Integer size = map.get("size");
        // Type 1 matches the user_id_a column and type 2 matches user_id_b. Both use the same
        // offset arithmetic as queryMyAllPkData.
        if (type == 1) { // query my pk data as creator
            return ResponseData.success(userDao.findCreatedPk(id, page * size, size));
        } else if (type == 2) { // query my pk data as guest
            return ResponseData.success(userDao.getMyGuestPkList(id, page * size, size));
        } else {
            return ResponseData.error(ResponseInfo.ERROR, "未知错误");
        }
    }

    @PostMapping("pkRecordDetail")
    public ResponseData<Object> pkRecordDetail(@RequestBody Map<String, Integer> map) {
        Integer id = map.get("id");
        List<PkRecordDetail> pkRecordDetails = detailDao.queryDetail(id);
        return ResponseData.success(pkRecordDetails);
    }

    /**
     * At most one sign-in per user per day, judged by the database's current date in
     * checkSignStatus. The reward comes from the function config entry and is credited before the
     * insert result is checked.
     */
    @PostMapping("signIn")
    public ResponseData<Object> signIn(@RequestBody Map<String, Integer> map) {
        Integer userId = map.get("userId");
        int i = userDao.checkSignStatus(userId);
        if (i != 0) {
            return ResponseData.error(ResponseInfo.ERROR, "当天已签到");
        }
        int result = userDao.signIn(userId);
        UserModel userModel = userDao.selectById(userId);
        int count = Integer.parseInt(FunctionConfigHolder.getValue("签到增加积分"));
        userModel.setPoints(userModel.getPoints() + count);
        userDao.updateById(userModel);
        if (result == 1) {
            // The final 1 marks this record the same way as the unpin refund. The pin deduction
            // passes 0 in that position.
            CoinRecords coinRecords = new CoinRecords("签到增加积分", userId, count, (int)VVTools.currentTimeStamp(), 1);
            coinRecordsDao.insert(coinRecords);
            return ResponseData.success(null);
        } else {
            return ResponseData.error(ResponseInfo.ERROR, null);
        }
    }

    /**
     * True means the user has not signed in today, since no sign-in row exists for the current
     * date.
     */
    @GetMapping("checkSignStatus")
    public ResponseData<Object> checkSignStatus(Integer userId) {
        int i = userDao.checkSignStatus(userId);
        return i == 0 ? ResponseData.success(true) : ResponseData.success(false);
    }

    /**
     * Charges the post's sender, not the caller, per hour of pinning. The hour count comes from
     * VVTools for the span from now to the requested expiry. The cost is the configured per-hour
     * value times that count: a value of 5 over 3 hours costs 15.
     */
    @PostMapping("pinToTop")
    public ResponseData<Object> pinToTop(@RequestBody Map<String, Integer> map) {
        Integer articleId = map.get("articleId");
        PkInfoModel pkInfoModel = pkInfoDao.selectById(articleId);
        Integer userId = pkInfoModel.getSenderId();
        Integer pinExpireTime = map.get("pinExpireTime");
        long currentTimeStamp = VVTools.currentTimeStamp();
        long hour = VVTools.calculateHoursRound(pinExpireTime, currentTimeStamp);
        String coin = FunctionConfigHolder.getValue("置顶扣除积分");
        int totalCoin = (int)(Integer.parseInt(coin) * hour);
        UserModel userModel = userDao.selectById(userId);
        if (userModel != null) {
            Integer points = userModel.getPoints();
            // A balance exactly equal to the cost is allowed and leaves zero points.
            if (points - totalCoin >= 0) {
                // Points are deducted before the post update. A failed post update still returns
                // an error after the deduction.
                userModel.setPoints(userModel.getPoints() - totalCoin);
                userDao.updateById(userModel);
                pkInfoModel.setPinExpireTime(pinExpireTime);
                pkInfoModel.setPinCreateTime((int)VVTools.currentTimeStamp());
                int i = pkInfoDao.updateById(pkInfoModel);
                if (i == 1) {
                    String info = String.format("置顶成功，扣除%d积分", totalCoin);
                    CoinRecords coinRecords = new CoinRecords("置顶扣除积分", userId, totalCoin, (int)VVTools.currentTimeStamp(), 0);
                    coinRecordsDao.insert(coinRecords);
                    return ResponseData.success(info);
                }

                return ResponseData.error(ResponseInfo.ERROR, null);
            } else {
                return ResponseData.error(ResponseInfo.ERROR, String.format("积分不足,需要%d积分", totalCoin));
            }
        }
        return ResponseData.error(ResponseInfo.ERROR, "用户不存在");
    }

    /**
     * Refunds the configured per-hour value for the hours left until the stored expiry, counted
     * with VVTools' floor variant. A post with 7.5 hours left and a value of 5 gives back 35.
     */
    @PostMapping("cancelPin")
    public ResponseData<Object> cancelPin(@RequestBody Map<String, Integer> map) {
        Integer articleId = map.get("articleId");
        PkInfoModel pkInfoModel = pkInfoDao.selectById(articleId);
        Integer pinExpireTime = pkInfoModel.getPinExpireTime();
        long hour = VVTools.calculateHoursFloor(pinExpireTime, VVTools.currentTimeStamp());
        String coin = FunctionConfigHolder.getValue("置顶扣除积分");
        int totalCoin = (int)(Integer.parseInt(coin) * hour);
        UserModel userModel = userDao.selectById(pkInfoModel.getSenderId());
        Integer points = userModel.getPoints();
        userModel.setPoints(points + totalCoin);
        userDao.updateById(userModel);
        // Zero for both times marks the post as unpinned, which queryMyAllPkData reads as not
        // pinned.
        pkInfoModel.setPinExpireTime(0);
        pkInfoModel.setPinCreateTime(0);
        int i = pkInfoDao.updateById(pkInfoModel);
        if (i == 1) {
            CoinRecords coinRecords = new CoinRecords("取消置顶返还积分", pkInfoModel.getSenderId(), totalCoin, (int)VVTools.currentTimeStamp(), 1);
            coinRecordsDao.insert(coinRecords);
            return ResponseData.success(String.format("操作成功，返还%d积分", totalCoin));
        }
        return ResponseData.error(ResponseInfo.ERROR, null);
    }

    @PostMapping("pointsDetail")
     public ResponseData<Object> pointsDetail(@RequestBody Map<String, Integer> map) {
        Integer userId = map.get("userId");
        Integer page = map.get("page");
        Integer size = map.get("size");
        // Same zero-based paging: the offset is page times size.
        List<CoinRecords> coinRecords = coinRecordsDao.fetchMyPointsData(userId, page * size, size);
        return ResponseData.success(coinRecords);
    }
}
