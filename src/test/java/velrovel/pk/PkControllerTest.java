/*
 * Tests the pk slot and pk record endpoints under /pk and the related /user ones. Slots
 * (PkInfoModel) and records (PkRecord) are inserted straight through the DAOs with times in int
 * seconds; now is read once per test instance, and tomorrowNoon falls within the next day, so
 * slots set to it are always in the future. A record links two slots with their owners and
 * anchors, where pkStatus 0 is a pending invitation and 1 an accepted one. The tests cover the
 * per-day limit, masked anchor ids, pinned-first order, list filters and the refund when accepting
 * a pk cancels a pin.
 */
package velrovel.pk;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import velrovel.CoinRecords.CoinRecordsDao;
import velrovel.FunctionConfig.FunctionConfigHolder;
import velrovel.Tools.VVTools;
import velrovel.User.UserDao;
import velrovel.User.UserModel;
import velrovel.WebTestBase;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class PkControllerTest extends WebTestBase {
    @Autowired private PkInfoDao pkDao;
    @Autowired private PkRecordDao recordDao;
    @Autowired private UserDao userDao;
    @Autowired private CoinRecordsDao coinRecordsDao;

    /**
     * Seconds since the epoch, read as each test instance is built.
     */
    private final long now = VVTools.currentTimeStamp();
    /**
     * Start of the day containing now + 86400, plus 12 hours: noon tomorrow, ahead of now whenever
     * the test runs.
     */
    private final long tomorrowNoon = VVTools.getDayStartAndEndTimestamp(now + 86400).get("start") + 12 * 3600;

    /**
     * Inserts a slot for the anchor and sender, with sex 女 and coin 100 as the values the filters
     * match on; invite status and pin keep their column defaults.
     */
    private PkInfoModel slot(String anchorId, int senderId, long pkTime) {
        PkInfoModel slot = new PkInfoModel();
        slot.setAnchorId(anchorId);
        slot.setSenderId(senderId);
        slot.setPkTime((int) pkTime);
        slot.setSex("女");
        slot.setCoin(100);
        pkDao.insert(slot);
        return slot;
    }

    /**
     * Stores a pk between slot a (side A) and slot b (side B), copying their ids, owners and
     * anchors; pkTime is kept as a string.
     */
    private PkRecord record(PkInfoModel a, PkInfoModel b, int pkStatus, long pkTime) {
        PkRecord record = new PkRecord();
        record.setPkIdA(a.getId());
        record.setPkIdB(b.getId());
        record.setUserIdA(a.getSenderId());
        record.setUserIdB(b.getSenderId());
        record.setAnchorIdA(a.getAnchorId());
        record.setAnchorIdB(b.getAnchorId());
        record.setPkStatus(pkStatus);
        record.setPkTime(String.valueOf(pkTime));
        recordDao.insert(record);
        return record;
    }

    /**
     * Pins the slot until the given second, created now, writing straight to the table so no
     * points are charged.
     */
    private void pin(PkInfoModel slot, long until) {
        slot.setPinExpireTime((int) until);
        slot.setPinCreateTime((int) now);
        pkDao.updateById(slot);
    }

    @Test
    void addPkDataAllowsOneSlotPerAnchorPerDay() throws Exception {
        postFields("/pk/addPkData", "anchorId", "a1", "pkTime", tomorrowNoon, "senderId", 1)
                .andExpect(jsonPath("$.data.id").isNumber());
        // An hour later on the same day, anchor a1 is refused: one slot per anchor per day.
        postFields("/pk/addPkData", "anchorId", "a1", "pkTime", tomorrowNoon + 3600, "senderId", 1)
                .andExpect(jsonPath("$.msg").value("该主播当日已有pk信息"));
    }

    @Test
    void updatePkInfoByIdChangesTheSlot() throws Exception {
        PkInfoModel slot = slot("a1", 1, tomorrowNoon);
        postFields("/pk/updatePkInfoById", "id", slot.getId(), "remark", "改").andExpect(jsonPath("$.code").value(200));
        assertThat(pkDao.selectById(slot.getId()).getRemark()).isEqualTo("改");
        // The sender and the pin are not the client's to set here.
        postFields("/pk/updatePkInfoById", "id", slot.getId(), "remark", "再改", "senderId", 2, "pinExpireTime", now + 86400).andExpect(jsonPath("$.code").value(200));
        assertThat(pkDao.selectById(slot.getId()).getSenderId()).isEqualTo(1);
        assertThat(pkDao.selectById(slot.getId()).getPinExpireTime()).isZero();
    }

    @Test
    void deletePkDataWithIdRefusesAPinnedSlot() throws Exception {
        PkInfoModel pinned = slot("a1", 1, tomorrowNoon);
        pin(pinned, now + 3600);
        PkInfoModel plain = slot("a2", 1, tomorrowNoon);
        // A slot pinned for another hour cannot be deleted, while the unpinned one can.
        postFields("/pk/deletePkDataWithId", "id", pinned.getId()).andExpect(jsonPath("$.msg").value("该信息在置顶中。如要删除清先取消置顶"));
        postFields("/pk/deletePkDataWithId", "id", plain.getId()).andExpect(jsonPath("$.code").value(200));
        assertThat(pkDao.selectById(plain.getId())).isNull();
    }

    @Test
    void usableSlotsAreTheUsersOwnUninvitedFutureOnes() throws Exception {
        // Only usable qualifies: a2 is in the past, a3 belongs to user 2, and a4 already has
        // inviteStatus 1.
        PkInfoModel usable = slot("a1", 1, tomorrowNoon);
        slot("a2", 1, now - 60);
        slot("a3", 2, tomorrowNoon);
        PkInfoModel invited = slot("a4", 1, tomorrowNoon);
        invited.setInviteStatus(1);
        pkDao.updateById(invited);
        // contains matches the whole list, so any extra slot in the reply fails the test.
        postFields("/pk/queryMyCanUsePkData", "userId", 1).andExpect(jsonPath("$.data[*].id").value(contains(usable.getId())));
    }

    @Test
    void listUninvitedMasksTheAnchorId() throws Exception {
        slot("a12345", 1, tomorrowNoon);
        // Masking keeps the first and last characters and puts a star for each one between, so
        // a12345 becomes a****5.
        postFields("/pk/listUninvitedPublishedAnchorsByUserId", "userId", 1).andExpect(jsonPath("$.data[0].disPlayId").value("a****5"));
    }

    @Test
    void queryMyAllPkDataPagesTheSlotsWithIsPin() throws Exception {
        pin(slot("a1", 1, tomorrowNoon), now + 3600);
        slot("a2", 1, tomorrowNoon);
        // With size 1 the later insert a2 comes first even though a1 is pinned, so this listing
        // has no pinned-first rule; isPin marks only a1.
        postFields("/user/queryMyAllPkData", "userId", 1, "page", 0, "size", 1)
                .andExpect(jsonPath("$.data[*].anchorId").value(contains("a2")))
                .andExpect(jsonPath("$.data[0].isPin").value(false));
        postFields("/user/queryMyAllPkData", "userId", 1, "page", 1, "size", 1).andExpect(jsonPath("$.data[0].isPin").value(true));
    }

    @Test
    void pkListPutsPinnedFirstAndMasksAllButOwnAndAcceptedAnchors() throws Exception {
        PkInfoModel own = slot("own01", 1, tomorrowNoon);
        PkInfoModel accepted = slot("acc01", 2, tomorrowNoon);
        record(accepted, own, 1, tomorrowNoon);
        PkInfoModel pinned = slot("pin01", 3, tomorrowNoon);
        pin(pinned, now + 3600);
        // For user 1 the pinned slot leads, then newer before older; own01 is the user's own and
        // acc01 is in an accepted record with it, so both show unmasked while pin01 is masked.
        postFields("/pk/pkList", "page", 0, "size", 10, "userId", 1, "condition", Map.of())
                .andExpect(jsonPath("$.data[*].disPlayId").value(contains("p***1", "acc01", "own01")))
                .andExpect(jsonPath("$.data[0].isPin").value(true));
        // Without a userId nothing is owned or accepted, so all three ids are masked.
        postFields("/pk/pkList", "page", 0, "size", 10, "condition", Map.of())
                .andExpect(jsonPath("$.data[*].disPlayId").value(contains("p***1", "a***1", "o***1")));
    }

    @Test
    void pkListFiltersByCondition() throws Exception {
        slot("today", 1, now + 60);
        PkInfoModel later = slot("later", 1, tomorrowNoon);
        later.setSex("男");
        later.setCoin(900);
        pkDao.updateById(later);
        // type 1 returns only the slot a minute ahead, and type 2 only the one at tomorrowNoon.
        postFields("/pk/pkList", "page", 0, "size", 10, "condition", Map.of("type", 1))
                .andExpect(jsonPath("$.data[*].anchorId").value(contains("today")));
        postFields("/pk/pkList", "page", 0, "size", 10, "condition", Map.of("type", 2))
                .andExpect(jsonPath("$.data[*].anchorId").value(contains("later")));
        // sex and a coin range with start and end apply together: only later has 男 and 900, which
        // lies within 500 to 1000.
        postFields("/pk/pkList", "page", 0, "size", 10, "condition", Map.of("sex", "男", "coin", Map.of("start", 500, "end", 1000)))
                .andExpect(jsonPath("$.data[*].anchorId").value(contains("later")));
    }

    @Test
    void pkInfoDetailRefusesMissingAndPastSlots() throws Exception {
        PkInfoModel past = slot("a1", 1, now - 60);
        // A missing id and a slot whose pkTime has passed get different messages.
        postFields("/pk/pkInfoDetail", "id", -1, "userId", 1, "from", 1).andExpect(jsonPath("$.msg").value("该信息不存在"));
        postFields("/pk/pkInfoDetail", "id", past.getId(), "userId", 1, "from", 1).andExpect(jsonPath("$.msg").value("当前信息已无效"));
    }

    @Test
    void pkInfoDetailShowsTheAnchorToItsOwnerOrAnAcceptedRival() throws Exception {
        PkInfoModel slot = slot("a12", 1, tomorrowNoon);
        record(slot("b1", 2, tomorrowNoon), slot, 1, tomorrowNoon);
        // The owner (user 1) and the rival in an accepted record (user 2) see a12, while user 3
        // sees a*2.
        postFields("/pk/pkInfoDetail", "id", slot.getId(), "userId", 1, "from", 1).andExpect(jsonPath("$.data.disPlayId").value("a12"));
        postFields("/pk/pkInfoDetail", "id", slot.getId(), "userId", 2, "from", 1).andExpect(jsonPath("$.data.disPlayId").value("a12"));
        postFields("/pk/pkInfoDetail", "id", slot.getId(), "userId", 3, "from", 1).andExpect(jsonPath("$.data.disPlayId").value("a*2"));
    }

    @Test
    void createPkRecordRefusesWhileAnInvitationIsPending() throws Exception {
        PkInfoModel a = slot("a1", 1, tomorrowNoon);
        PkInfoModel b = slot("b1", 2, tomorrowNoon);
        Object[] invitation = {"pkIdA", a.getId(), "pkIdB", b.getId(), "userIdA", 1, "userIdB", 2, "anchorIdA", "a1", "anchorIdB", "b1"};
        // The first invitation between the two slots is stored as pending with pkStatus 0; sending
        // the same one again is refused while it is still pending.
        postFields("/pk/createPkRecord", invitation).andExpect(jsonPath("$.data.pkStatus").value(0));
        postFields("/pk/createPkRecord", invitation).andExpect(jsonPath("$.msg").value("已存在一条未处理的pk申请，不能重复发送，"));
    }

    @Test
    void acceptingMarksBothSlotsAndRefundsAndCancelsAPin() throws Exception {
        // A real user row is needed because the refund is credited to the sender's points.
        UserModel sender = new UserModel();
        sender.setPoints(0);
        userDao.insert(sender);
        PkInfoModel a = slot("a1", sender.getId(), tomorrowNoon);
        // The pin runs 2 h 10 min past now, so two whole hours are refunded: 0 + 2 × the hourly
        // price.
        pin(a, now + 2 * 3600 + 600);
        PkInfoModel b = slot("b1", 2, tomorrowNoon);
        PkRecord record = record(a, b, 0, tomorrowNoon);
        int refund = 2 * Integer.parseInt(FunctionConfigHolder.getValue("置顶扣除积分"));
        // Accepting marks both slots as invited, sets the record to 1, refunds the sender's pin
        // and logs the refund with the remark checked below.
        postFields("/pk/updatePkStatus", "id", record.getId(), "pkStatus", 1).andExpect(jsonPath("$.code").value(200));
        assertThat(pkDao.selectById(a.getId()).getInviteStatus()).isEqualTo(1);
        assertThat(pkDao.selectById(b.getId()).getInviteStatus()).isEqualTo(1);
        assertThat(recordDao.singleRecord(record.getId()).getPkStatus()).isEqualTo(1);
        assertThat(userDao.selectById(sender.getId()).getPoints()).isEqualTo(refund);
        assertThat(coinRecordsDao.fetchMyPointsData(sender.getId(), 0, 1).get(0).getRemark()).isEqualTo("成功预约pk，自动取消置顶");
        // The pin is cancelled, so cancelling it again gives nothing back.
        postFields("/user/cancelPin", "articleId", a.getId());
        assertThat(userDao.selectById(sender.getId()).getPoints()).isEqualTo(refund);
    }

    @Test
    void handlePkInfoListsTheRecordsAsCreatorOrGuest() throws Exception {
        PkRecord record = record(slot("a1", 1, tomorrowNoon), slot("b1", 2, tomorrowNoon), 0, tomorrowNoon);
        // type 1 lists records where the user is side A and type 2 those where the user is side B;
        // user 1 is side B in none, and type 3 is refused with 未知错误.
        postFields("/user/handlePkInfo", "type", 1, "userId", 1, "page", 0, "size", 10).andExpect(jsonPath("$.data[*].id").value(contains(record.getId())));
        postFields("/user/handlePkInfo", "type", 2, "userId", 2, "page", 0, "size", 10).andExpect(jsonPath("$.data[*].id").value(contains(record.getId())));
        postFields("/user/handlePkInfo", "type", 2, "userId", 1, "page", 0, "size", 10).andExpect(jsonPath("$.data.length()").value(0));
        postFields("/user/handlePkInfo", "type", 3, "userId", 1, "page", 0, "size", 10).andExpect(jsonPath("$.msg").value("未知错误"));
    }

    @Test
    void updatePkRecordInfoIsReadBackBySingleRecord() throws Exception {
        PkRecord record = record(slot("a1", 1, tomorrowNoon), slot("b1", 2, tomorrowNoon), 1, tomorrowNoon);
        postFields("/pk/updatePkRecordInfo", "id", record.getId(), "userACoins", 30, "winnerAnchorId", "a1").andExpect(jsonPath("$.code").value(200));
        postFields("/pk/singleRecord", "id", record.getId())
                .andExpect(jsonPath("$.data.userACoins").value(30))
                .andExpect(jsonPath("$.data.winnerAnchorId").value("a1"));
    }

    @Test
    void insertPkDetailIsReadBackByItsRecordId() throws Exception {
        // The detail is stored under pkRecordId -5 with no matching record;
        // fetchDetailPkDataWithId and /user/pkRecordDetail both look details up by that id and
        // return a list, and createTime is filled in on insert.
        postFields("/pk/insertPkDetail", "pkRecordId", -5, "winnerAnchorId", "a1", "anchorCoinA", 30).andExpect(jsonPath("$.code").value(200));
        postFields("/pk/fetchDetailPkDataWithId", "id", -5)
                .andExpect(jsonPath("$.data[0].anchorCoinA").value(30))
                .andExpect(jsonPath("$.data[0].createTime").isNumber());
        postFields("/user/pkRecordDetail", "id", -5).andExpect(jsonPath("$.data[0].winnerAnchorId").value("a1"));
    }

    @Test
    void pkListForPythonListsTodaysAcceptedRecords() throws Exception {
        // Of three records using the same two slots, only the accepted one set to now is listed:
        // the pending one and tomorrow's accepted one are left out.
        PkInfoModel a = slot("a1", 1, now);
        PkInfoModel b = slot("b1", 2, now);
        PkRecord today = record(a, b, 1, now);
        record(a, b, 0, now);
        record(a, b, 1, tomorrowNoon);
        postFields("/pk/pkListForPython").andExpect(jsonPath("$.data[*].id").value(contains(today.getId())));
    }
}
