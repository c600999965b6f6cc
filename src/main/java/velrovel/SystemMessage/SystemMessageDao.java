/*
 * Mapper for system_message; it adds a newest-first paged listing to the inherited CRUD calls.
 */
package velrovel.SystemMessage;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper

public interface SystemMessageDao extends BaseMapper<SystemMessage> {
    /**
     * #{page} here is the row offset the controller already computed as page * size.
     */
    @Select("select * from system_message order by id desc limit #{page} , #{size}")
    List<SystemMessage> messageList(@Param("page") Integer page, @Param("size") Integer size);

}
