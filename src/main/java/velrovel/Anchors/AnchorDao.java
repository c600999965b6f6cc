/*
 * Mapper for the anchors table; it inherits the generic CRUD calls and adds a duplicate check per
 * creating user plus a per-user listing.
 */
package velrovel.Anchors;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface AnchorDao extends BaseMapper<AnchorModel> {
    /**
     * Counts rows that pair this anchor id with this creator; the controller treats any nonzero
     * count as a duplicate.
     */
    @Select("select count(*) from anchors where anchor_id = #{anchorId} and create_user_id = #{userId}")
    int selectAnchorWithAnchorIdAndUserId(@Param("anchorId") String anchorId, @Param("userId") int userId);

    /**
     * Newest first, since higher ids are returned first.
     */
    @Select("select * from anchors where create_user_id = #{userId} order by id desc")
    List<AnchorModel> selectMyAnchor(@Param("userId") Integer userId);
}
