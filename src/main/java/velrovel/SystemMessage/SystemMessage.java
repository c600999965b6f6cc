/*
 * Row of system_message, an announcement with a title and content; its time is a formatted string
 * to the minute, not a timestamp.
 */
package velrovel.SystemMessage;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName(value = "system_message")
public class SystemMessage {
	@TableId(type = IdType.AUTO)
	private Integer id;
    private String title;
    private String content;
    private String time; // yyyy-MM-dd HH:mm
}
