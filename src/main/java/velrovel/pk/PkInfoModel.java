/*
 * Maps one row of the pk_info table to a mutable bean that MyBatis-Plus reads and writes through
 * its getters and setters. It also has two extra properties, disPlayId and isPin, that live only
 * in memory and are never part of the SQL MyBatis-Plus generates. The database supplies id on
 * insert, and callers set every other property, any of which may stay null. equals, hashCode and
 * toString all cover the same fifteen properties, including the two in-memory ones, so two
 * instances match only when every stored column and both extra values agree.
 */
package velrovel.pk;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

/**
 * Binds the class to the pk_info table explicitly, so renaming the class does not move it to
 * another table. Column names are still resolved from the camelCase field names under the mapper's
 * naming settings, so renaming a field changes the column it maps to.
 */
@TableName("pk_info")
public class PkInfoModel {

    /**
     * The database's auto-increment fills this on insert, and it is null until then. Because
     * equals and hashCode include it, if id is assigned while an instance sits in a HashSet or is
     * a HashMap key, its hash changes and lookups stop finding it.
     */
    @TableId(type = IdType.AUTO)
    private Integer id;
    /**
     * Every field is a boxed type, so a NULL column or an unset value stays null rather than 0 or
     * false. Callers that do arithmetic on coin, pkTime or the pin times must check for null
     * first, or unboxing throws NullPointerException.
     */
    private String anchorId;
    private Integer pkTime;
    private String sex;
    private String country;
    private Integer coin;
    private String remark;
    private Integer senderId;
    private Integer pkNumber;
    private String anchorIcon;
    private Integer inviteStatus;
    private Integer pinExpireTime;
    private Integer pinCreateTime;

    //非数据库字段
    @TableField(exist = false)
    private String disPlayId;
    /**
     * isPin is also excluded from SQL. As a Boolean it has three states, so a test such as if
     * (getIsPin()) throws NullPointerException while it is unset.
     */
    @TableField(exist = false)
    private Boolean isPin;

    public Integer getId() {
        return this.id;
    }

    public String getAnchorId() {
        return this.anchorId;
    }

    public Integer getPkTime() {
        return this.pkTime;
    }

    public String getSex() {
        return this.sex;
    }

    public String getCountry() {
        return this.country;
    }

    public Integer getCoin() {
        return this.coin;
    }

    public String getRemark() {
        return this.remark;
    }

    public Integer getSenderId() {
        return this.senderId;
    }

    public Integer getPkNumber() {
        return this.pkNumber;
    }

    public String getAnchorIcon() {
        return this.anchorIcon;
    }

    public Integer getInviteStatus() {
        return this.inviteStatus;
    }

    public Integer getPinExpireTime() {
        return this.pinExpireTime;
    }

    public Integer getPinCreateTime() {
        return this.pinCreateTime;
    }

    public String getDisPlayId() {
        return this.disPlayId;
    }

    public Boolean getIsPin() {
        return this.isPin;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setPkTime(Integer pkTime) {
        this.pkTime = pkTime;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCoin(Integer coin) {
        this.coin = coin;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    public void setPkNumber(Integer pkNumber) {
        this.pkNumber = pkNumber;
    }

    public void setAnchorIcon(String anchorIcon) {
        this.anchorIcon = anchorIcon;
    }

    public void setInviteStatus(Integer inviteStatus) {
        this.inviteStatus = inviteStatus;
    }

    public void setPinExpireTime(Integer pinExpireTime) {
        this.pinExpireTime = pinExpireTime;
    }

    public void setPinCreateTime(Integer pinCreateTime) {
        this.pinCreateTime = pinCreateTime;
    }

    public void setDisPlayId(String disPlayId) {
        this.disPlayId = disPlayId;
    }

    public void setIsPin(Boolean isPin) {
        this.isPin = isPin;
    }

    /**
     * Compares field by field and returns false at the first mismatch. Each pair counts as equal
     * when both values are null, or when equals on this side's value holds, so an Integer 0 and
     * null differ. The order of checks affects only speed, not the result.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PkInfoModel)) return false;
        final PkInfoModel other = (PkInfoModel) o;
        // Asks the other object whether it accepts this one. A subclass that overrides canEqual to
        // demand its own type can then refuse equality with a plain PkInfoModel from either side,
        // which keeps equals symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$pkTime = this.getPkTime();
        final Object other$pkTime = other.getPkTime();
        if (this$pkTime == null ? other$pkTime != null : !this$pkTime.equals(other$pkTime))
            return false;
        final Object this$coin = this.getCoin();
        final Object other$coin = other.getCoin();
        if (this$coin == null ? other$coin != null : !this$coin.equals(other$coin)) return false;
        final Object this$senderId = this.getSenderId();
        final Object other$senderId = other.getSenderId();
        if (this$senderId == null ? other$senderId != null : !this$senderId.equals(other$senderId))
            return false;
        final Object this$pkNumber = this.getPkNumber();
        final Object other$pkNumber = other.getPkNumber();
        if (this$pkNumber == null ? other$pkNumber != null : !this$pkNumber.equals(other$pkNumber))
            return false;
        final Object this$inviteStatus = this.getInviteStatus();
        final Object other$inviteStatus = other.getInviteStatus();
        if (this$inviteStatus == null ? other$inviteStatus != null : !this$inviteStatus.equals(other$inviteStatus))
            return false;
        final Object this$pinExpireTime = this.getPinExpireTime();
        final Object other$pinExpireTime = other.getPinExpireTime();
        if (this$pinExpireTime == null ? other$pinExpireTime != null : !this$pinExpireTime.equals(other$pinExpireTime))
            return false;
        final Object this$pinCreateTime = this.getPinCreateTime();
        final Object other$pinCreateTime = other.getPinCreateTime();
        if (this$pinCreateTime == null ? other$pinCreateTime != null : !this$pinCreateTime.equals(other$pinCreateTime))
            return false;
        final Object this$isPin = this.getIsPin();
        final Object other$isPin = other.getIsPin();
        if (this$isPin == null ? other$isPin != null : !this$isPin.equals(other$isPin))
            return false;
        final Object this$anchorId = this.getAnchorId();
        final Object other$anchorId = other.getAnchorId();
        if (this$anchorId == null ? other$anchorId != null : !this$anchorId.equals(other$anchorId))
            return false;
        final Object this$sex = this.getSex();
        final Object other$sex = other.getSex();
        if (this$sex == null ? other$sex != null : !this$sex.equals(other$sex)) return false;
        final Object this$country = this.getCountry();
        final Object other$country = other.getCountry();
        if (this$country == null ? other$country != null : !this$country.equals(other$country))
            return false;
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark))
            return false;
        final Object this$anchorIcon = this.getAnchorIcon();
        final Object other$anchorIcon = other.getAnchorIcon();
        if (this$anchorIcon == null ? other$anchorIcon != null : !this$anchorIcon.equals(other$anchorIcon))
            return false;
        final Object this$disPlayId = this.getDisPlayId();
        final Object other$disPlayId = other.getDisPlayId();
        if (this$disPlayId == null ? other$disPlayId != null : !this$disPlayId.equals(other$disPlayId))
            return false;
        return true;
    }

    /**
     * Accepts any PkInfoModel, so the base class and any subclass that does not override this
     * method can compare equal.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof PkInfoModel;
    }

    /**
     * Combines the same fifteen properties that equals checks, so equal objects always hash alike.
     * Each step multiplies the running result by 59 and adds the property's hash, or 43 when the
     * property is null, and int overflow simply wraps.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        // For example, with id 5 the result becomes 1 * 59 + 5 = 64, and a null pkTime then gives
        // 64 * 59 + 43 = 3819.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $pkTime = this.getPkTime();
        result = result * PRIME + ($pkTime == null ? 43 : $pkTime.hashCode());
        final Object $coin = this.getCoin();
        result = result * PRIME + ($coin == null ? 43 : $coin.hashCode());
        final Object $senderId = this.getSenderId();
        result = result * PRIME + ($senderId == null ? 43 : $senderId.hashCode());
        final Object $pkNumber = this.getPkNumber();
        result = result * PRIME + ($pkNumber == null ? 43 : $pkNumber.hashCode());
        final Object $inviteStatus = this.getInviteStatus();
        result = result * PRIME + ($inviteStatus == null ? 43 : $inviteStatus.hashCode());
        final Object $pinExpireTime = this.getPinExpireTime();
        result = result * PRIME + ($pinExpireTime == null ? 43 : $pinExpireTime.hashCode());
        final Object $pinCreateTime = this.getPinCreateTime();
        result = result * PRIME + ($pinCreateTime == null ? 43 : $pinCreateTime.hashCode());
        final Object $isPin = this.getIsPin();
        result = result * PRIME + ($isPin == null ? 43 : $isPin.hashCode());
        final Object $anchorId = this.getAnchorId();
        result = result * PRIME + ($anchorId == null ? 43 : $anchorId.hashCode());
        final Object $sex = this.getSex();
        result = result * PRIME + ($sex == null ? 43 : $sex.hashCode());
        final Object $country = this.getCountry();
        result = result * PRIME + ($country == null ? 43 : $country.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        final Object $anchorIcon = this.getAnchorIcon();
        result = result * PRIME + ($anchorIcon == null ? 43 : $anchorIcon.hashCode());
        final Object $disPlayId = this.getDisPlayId();
        result = result * PRIME + ($disPlayId == null ? 43 : $disPlayId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints every property in declaration order, with the two in-memory ones last and null
        // values shown as the text null. No field is masked, so all of these values appear
        // wherever the string is logged.
        return "PkInfoModel(id=" + this.getId() + ", anchorId=" + this.getAnchorId() + ", pkTime=" + this.getPkTime() + ", sex=" + this.getSex() + ", country=" + this.getCountry() + ", coin=" + this.getCoin() + ", remark=" + this.getRemark() + ", senderId=" + this.getSenderId() + ", pkNumber=" + this.getPkNumber() + ", anchorIcon=" + this.getAnchorIcon() + ", inviteStatus=" + this.getInviteStatus() + ", pinExpireTime=" + this.getPinExpireTime() + ", pinCreateTime=" + this.getPinCreateTime() + ", disPlayId=" + this.getDisPlayId() + ", isPin=" + this.getIsPin() + ")";
    }
}
