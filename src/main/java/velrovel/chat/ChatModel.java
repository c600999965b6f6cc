/*
 * Row shape of the pk_chat table; Lombok's @Data supplies the accessors.
 */
package velrovel.chat;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName(value = "pk_chat")
public class ChatModel {
	/**
	 * AUTO lets the database assign id, which is written back after insert.
	 */
	@TableId(type = IdType.AUTO)
	private Integer id;
    private String messageInfo;
    private String keyId;
}
