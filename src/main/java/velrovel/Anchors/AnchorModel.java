/*
 * Row of the anchors table: an anchor id string, the id of the user who created it, and an
 * auto-increment key.
 */
package velrovel.Anchors;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName(value = "anchors")
public class AnchorModel {
	@TableId(type = IdType.AUTO)
	private Integer id;
    private String anchorId;
    private Integer createUserId;
}
