/*
 * Holds one row of the pk_record table: two sides labelled A and B, each with a pk id, user id,
 * anchor id, icon and coin total, plus the PK time, number, winner and status. PkRecordDao reads
 * these rows with hand-written SQL and also inherits MyBatis-Plus's generic CRUD for this type.
 * equals, hashCode and toString cover all sixteen properties.
 */
package velrovel.pk;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

public class PkRecord {

    /**
     * The database's auto-increment assigns this on insert, and it is null before that.
     * singleRecord looks rows up by this value, and fetchDetailPkDataWithId takes it as the
     * pk_record_id of detail rows.
     */
    @TableId(type = IdType.AUTO)
    private Integer id;
    /**
     * The A and B fields come in matched pairs, so code that swaps sides must move every A field
     * together with its B partner. getPendingInvitations matches anchor_id_a and anchor_id_b by
     * position, so a record stored as A against B is not counted by a query for B against A.
     */
    private Integer pkIdA;
    private Integer pkIdB;
    /**
     * fetchDataFromTodayWithUserId checks both user_id_a and user_id_b, so a user's rows are found
     * whichever side the user was stored on.
     */
    private Integer userIdA;
    private Integer userIdB;
    private String anchorIdA;
    private String anchorIdB;
    private String anchorIconA;
    private String anchorIconB;
    /**
     * Both coin totals are boxed and may be null, so comparing userACoins with userBCoins needs a
     * null check before unboxing.
     */
    private Integer userACoins;
    /**
     * pkListForToday and fetchDataFromTodayWithUserId compare the pk_time column with long bounds.
     * A row falls inside such a range only when the stored text reads as a number in the same unit
     * as those bounds.
     */
    private String pkTime;      //实际上是一个时间戳
    private Integer userBCoins;
    private Integer pkNumber;
    /**
     * winnerId is an Integer like userIdA and userIdB, while winnerAnchorId is a String like
     * anchorIdA and anchorIdB, so each one is compared against the matching pair of side fields.
     */
    private Integer winnerId;
    private String winnerAnchorId;
    /**
     * pkListForToday returns only rows with status 1 and getPendingInvitations counts only rows
     * with status 0, so a row with any other value is invisible to both queries.
     */
    private Integer pkStatus;    //0：等待中，1：PK完成

    public Integer getId() {
        return this.id;
    }

    public Integer getPkIdA() {
        return this.pkIdA;
    }

    public Integer getPkIdB() {
        return this.pkIdB;
    }

    public Integer getUserIdA() {
        return this.userIdA;
    }

    public Integer getUserIdB() {
        return this.userIdB;
    }

    public String getAnchorIdA() {
        return this.anchorIdA;
    }

    public String getAnchorIdB() {
        return this.anchorIdB;
    }

    public String getAnchorIconA() {
        return this.anchorIconA;
    }

    public String getAnchorIconB() {
        return this.anchorIconB;
    }

    public Integer getUserACoins() {
        return this.userACoins;
    }

    public String getPkTime() {
        return this.pkTime;
    }

    public Integer getUserBCoins() {
        return this.userBCoins;
    }

    public Integer getPkNumber() {
        return this.pkNumber;
    }

    public Integer getWinnerId() {
        return this.winnerId;
    }

    public String getWinnerAnchorId() {
        return this.winnerAnchorId;
    }

    public Integer getPkStatus() {
        return this.pkStatus;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPkIdA(Integer pkIdA) {
        this.pkIdA = pkIdA;
    }

    public void setPkIdB(Integer pkIdB) {
        this.pkIdB = pkIdB;
    }

    public void setUserIdA(Integer userIdA) {
        this.userIdA = userIdA;
    }

    public void setUserIdB(Integer userIdB) {
        this.userIdB = userIdB;
    }

    public void setAnchorIdA(String anchorIdA) {
        this.anchorIdA = anchorIdA;
    }

    public void setAnchorIdB(String anchorIdB) {
        this.anchorIdB = anchorIdB;
    }

    public void setAnchorIconA(String anchorIconA) {
        this.anchorIconA = anchorIconA;
    }

    public void setAnchorIconB(String anchorIconB) {
        this.anchorIconB = anchorIconB;
    }

    public void setUserACoins(Integer userACoins) {
        this.userACoins = userACoins;
    }

    public void setPkTime(String pkTime) {
        this.pkTime = pkTime;
    }

    public void setUserBCoins(Integer userBCoins) {
        this.userBCoins = userBCoins;
    }

    public void setPkNumber(Integer pkNumber) {
        this.pkNumber = pkNumber;
    }

    public void setWinnerId(Integer winnerId) {
        this.winnerId = winnerId;
    }

    public void setWinnerAnchorId(String winnerAnchorId) {
        this.winnerAnchorId = winnerAnchorId;
    }

    public void setPkStatus(Integer pkStatus) {
        this.pkStatus = pkStatus;
    }

    /**
     * Uses the same null-safe, field-by-field comparison as PkInfoModel and stops at the first
     * difference. pkTime is compared as text, so "0100" and "100" count as different even though
     * they read as the same number.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PkRecord)) return false;
        final PkRecord other = (PkRecord) o;
        // Letting the other side veto through canEqual keeps equals symmetric when a subclass
        // narrows what it accepts.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$pkIdA = this.getPkIdA();
        final Object other$pkIdA = other.getPkIdA();
        if (this$pkIdA == null ? other$pkIdA != null : !this$pkIdA.equals(other$pkIdA))
            return false;
        final Object this$pkIdB = this.getPkIdB();
        final Object other$pkIdB = other.getPkIdB();
        if (this$pkIdB == null ? other$pkIdB != null : !this$pkIdB.equals(other$pkIdB))
            return false;
        final Object this$userIdA = this.getUserIdA();
        final Object other$userIdA = other.getUserIdA();
        if (this$userIdA == null ? other$userIdA != null : !this$userIdA.equals(other$userIdA))
            return false;
        final Object this$userIdB = this.getUserIdB();
        final Object other$userIdB = other.getUserIdB();
        if (this$userIdB == null ? other$userIdB != null : !this$userIdB.equals(other$userIdB))
            return false;
        final Object this$userACoins = this.getUserACoins();
        final Object other$userACoins = other.getUserACoins();
        if (this$userACoins == null ? other$userACoins != null : !this$userACoins.equals(other$userACoins))
            return false;
        final Object this$userBCoins = this.getUserBCoins();
        final Object other$userBCoins = other.getUserBCoins();
        if (this$userBCoins == null ? other$userBCoins != null : !this$userBCoins.equals(other$userBCoins))
            return false;
        final Object this$pkNumber = this.getPkNumber();
        final Object other$pkNumber = other.getPkNumber();
        if (this$pkNumber == null ? other$pkNumber != null : !this$pkNumber.equals(other$pkNumber))
            return false;
        final Object this$winnerId = this.getWinnerId();
        final Object other$winnerId = other.getWinnerId();
        if (this$winnerId == null ? other$winnerId != null : !this$winnerId.equals(other$winnerId))
            return false;
        final Object this$pkStatus = this.getPkStatus();
        final Object other$pkStatus = other.getPkStatus();
        if (this$pkStatus == null ? other$pkStatus != null : !this$pkStatus.equals(other$pkStatus))
            return false;
        final Object this$anchorIdA = this.getAnchorIdA();
        final Object other$anchorIdA = other.getAnchorIdA();
        if (this$anchorIdA == null ? other$anchorIdA != null : !this$anchorIdA.equals(other$anchorIdA))
            return false;
        final Object this$anchorIdB = this.getAnchorIdB();
        final Object other$anchorIdB = other.getAnchorIdB();
        if (this$anchorIdB == null ? other$anchorIdB != null : !this$anchorIdB.equals(other$anchorIdB))
            return false;
        final Object this$anchorIconA = this.getAnchorIconA();
        final Object other$anchorIconA = other.getAnchorIconA();
        if (this$anchorIconA == null ? other$anchorIconA != null : !this$anchorIconA.equals(other$anchorIconA))
            return false;
        final Object this$anchorIconB = this.getAnchorIconB();
        final Object other$anchorIconB = other.getAnchorIconB();
        if (this$anchorIconB == null ? other$anchorIconB != null : !this$anchorIconB.equals(other$anchorIconB))
            return false;
        final Object this$pkTime = this.getPkTime();
        final Object other$pkTime = other.getPkTime();
        if (this$pkTime == null ? other$pkTime != null : !this$pkTime.equals(other$pkTime))
            return false;
        final Object this$winnerAnchorId = this.getWinnerAnchorId();
        final Object other$winnerAnchorId = other.getWinnerAnchorId();
        if (this$winnerAnchorId == null ? other$winnerAnchorId != null : !this$winnerAnchorId.equals(other$winnerAnchorId))
            return false;
        return true;
    }

    /**
     * Accepts any PkRecord, so subclasses that do not override this method compare equal to the
     * base class.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof PkRecord;
    }

    /**
     * Hashes the same sixteen properties that equals compares, so equal records always share a
     * hash. Mutating any of them while a record is held in a hash-based collection makes it
     * unfindable there.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        // Starting from 1, an id of 7 gives 1 * 59 + 7 = 66, and a null pkIdA then gives 66 * 59 +
        // 43 = 3937. The remaining fields continue the same way, with int overflow wrapping.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $pkIdA = this.getPkIdA();
        result = result * PRIME + ($pkIdA == null ? 43 : $pkIdA.hashCode());
        final Object $pkIdB = this.getPkIdB();
        result = result * PRIME + ($pkIdB == null ? 43 : $pkIdB.hashCode());
        final Object $userIdA = this.getUserIdA();
        result = result * PRIME + ($userIdA == null ? 43 : $userIdA.hashCode());
        final Object $userIdB = this.getUserIdB();
        result = result * PRIME + ($userIdB == null ? 43 : $userIdB.hashCode());
        final Object $userACoins = this.getUserACoins();
        result = result * PRIME + ($userACoins == null ? 43 : $userACoins.hashCode());
        final Object $userBCoins = this.getUserBCoins();
        result = result * PRIME + ($userBCoins == null ? 43 : $userBCoins.hashCode());
        final Object $pkNumber = this.getPkNumber();
        result = result * PRIME + ($pkNumber == null ? 43 : $pkNumber.hashCode());
        final Object $winnerId = this.getWinnerId();
        result = result * PRIME + ($winnerId == null ? 43 : $winnerId.hashCode());
        final Object $pkStatus = this.getPkStatus();
        result = result * PRIME + ($pkStatus == null ? 43 : $pkStatus.hashCode());
        final Object $anchorIdA = this.getAnchorIdA();
        result = result * PRIME + ($anchorIdA == null ? 43 : $anchorIdA.hashCode());
        final Object $anchorIdB = this.getAnchorIdB();
        result = result * PRIME + ($anchorIdB == null ? 43 : $anchorIdB.hashCode());
        final Object $anchorIconA = this.getAnchorIconA();
        result = result * PRIME + ($anchorIconA == null ? 43 : $anchorIconA.hashCode());
        final Object $anchorIconB = this.getAnchorIconB();
        result = result * PRIME + ($anchorIconB == null ? 43 : $anchorIconB.hashCode());
        final Object $pkTime = this.getPkTime();
        result = result * PRIME + ($pkTime == null ? 43 : $pkTime.hashCode());
        final Object $winnerAnchorId = this.getWinnerAnchorId();
        result = result * PRIME + ($winnerAnchorId == null ? 43 : $winnerAnchorId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints all sixteen properties in declaration order, with null values shown as the text
        // null.
        return "PkRecord(id=" + this.getId() + ", pkIdA=" + this.getPkIdA() + ", pkIdB=" + this.getPkIdB() + ", userIdA=" + this.getUserIdA() + ", userIdB=" + this.getUserIdB() + ", anchorIdA=" + this.getAnchorIdA() + ", anchorIdB=" + this.getAnchorIdB() + ", anchorIconA=" + this.getAnchorIconA() + ", anchorIconB=" + this.getAnchorIconB() + ", userACoins=" + this.getUserACoins() + ", pkTime=" + this.getPkTime() + ", userBCoins=" + this.getUserBCoins() + ", pkNumber=" + this.getPkNumber() + ", winnerId=" + this.getWinnerId() + ", winnerAnchorId=" + this.getWinnerAnchorId() + ", pkStatus=" + this.getPkStatus() + ")";
    }
}
