/*
 * Row of the user table, its name backquoted in generated SQL, holding the WeChat openid and
 * session key, phone, profile, creation time in seconds and a points balance.
 */
package velrovel.User;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName(value = "`user`")
public class UserModel {
	@TableId(type = IdType.AUTO)
	private Integer id;
    private String openid;
    private String sessionKey;
    private String userChatId;
    private String phoneNumber;
    private String nickName;
    private String headerIcon;
    private Long createTime; // 时间戳（秒）
    private Integer status;
    private Integer points;
}
