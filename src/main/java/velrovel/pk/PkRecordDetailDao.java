/*
 * Gives MyBatis access to PkRecordDetail rows, adding one lookup by parent record to the inherited
 * insert, update and query methods.
 */
package velrovel.pk;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface PkRecordDetailDao extends BaseMapper<PkRecordDetail> {

    /**
     * Returns every detail row of one record, or an empty list when none match.
     */
    @Select("select * from pk_record_detail where pk_record_id = #{id}")
    List<PkRecordDetail> queryDetail(@Param("id") Integer id);

}
