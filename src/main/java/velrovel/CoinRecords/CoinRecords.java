/*
 * Row of coin_records, one ledger entry for each change to a user's points, holding the amount, a
 * reason, a seconds timestamp and a direction flag.
 */
package velrovel.CoinRecords;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@TableName(value = "coin_records")
public class CoinRecords {
	@TableId(type = IdType.AUTO)
	private Integer id;
    private String remark; // 积分变动原因
    private Integer userId;
    private Integer coin; // 积分数
    private Integer time; // 时间戳（秒）
    private Integer type; // 1 增加，0 扣除

    /**
     * Leaves id unset so the database assigns it on insert.
     */
    public CoinRecords(String remark, Integer userId, Integer coin, Integer time, Integer type) {
        this.remark = remark;
        this.userId = userId;
        this.coin = coin;
        this.time = time;
        this.type = type;
    }
}
