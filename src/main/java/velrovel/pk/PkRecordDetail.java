/*
 * Holds one PK detail row: both anchors, their viewers' coin totals, the winner and creation time;
 * Lombok generates the accessors.
 */
package velrovel.pk;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import lombok.Data;

@Data
public class PkRecordDetail {
    /**
     * Leave null on insert; the database assigns it.
     */
    @TableId(type = IdType.AUTO)
    private Integer id;

    private Integer pkRecordId;

    private String winnerAnchorId; // 获胜主播

    private Integer winnerId; // 场次

    private String anchorIdA; // 主播A

    private Integer anchorCoinA; // 主播A观众打赏

    private Integer anchorCoinB; // 主播B观众打赏

    private String anchorIdB; // 主播B

    private Long createTime;
}
