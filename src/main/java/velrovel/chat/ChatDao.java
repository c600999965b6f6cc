/*
 * MyBatis-Plus mapper for pk_chat: inherited CRUD plus a key_id lookup that returns a single row
 * or null.
 */
package velrovel.chat;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface ChatDao extends BaseMapper<ChatModel>{

    @Select("select * from pk_chat where key_id = #{keyId}")
	ChatModel selectModelWithKeyId(@Param("keyId")String keyId);
}
