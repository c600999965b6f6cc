/*
 * Adds hand-written SQL lookups on pk_record, plus one on pk_record_detail, to the generic CRUD
 * that BaseMapper provides for PkRecord. MyBatis binds each #{name} to the argument with the
 * matching @Param.
 */
package velrovel.pk;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface PkRecordDao extends BaseMapper<PkRecord> {

    /**
     * BETWEEN includes both bounds, and only finished rows with status 1 are returned.
     */
    @Select("SELECT * FROM pk_record WHERE pk_time BETWEEN #{startTime} AND #{endTime} and pk_status = 1;")
    List<PkRecord> pkListForToday(@Param("startTime") long startTime, @Param("endTime") long endTime);

    @Select("select * from pk_record where (user_id_a = #{userId} or user_id_b = #{userId}) and pk_time >= #{fromTime}")
    List<PkRecord> fetchDataFromTodayWithUserId(@Param("userId") Integer userId, @Param("fromTime") Long fromTimeStamp);

    /**
     * Counts status-0 rows only for this exact A-then-B order.
     */
    @Select("select count(*) from pk_record where anchor_id_a = #{anchorA} and anchor_id_b = #{anchorB} and pk_status = 0")
    Integer getPendingInvitations(@Param("anchorA") String anchorA, @Param("anchorB") String anchorB);

    @Select("select * from pk_record where id = #{id}")
    PkRecord singleRecord(@Param("id") Integer id);

    @Select("select * from pk_record_detail where pk_record_id = #{id}")
    List<PkRecordDetail> fetchDetailPkDataWithId(@Param("id") Integer id);

    /**
     * Returns a row count rather than a boolean, and zero means the anchor has no records on
     * either side.
     */
    @Select("select count(*) from pk_record where anchor_id_a = #{id} or anchor_id_b = #{id}")
    int existsPkRecordByAnchor(@Param("id") String id);
}
