/*
 * MyBatis mapper for pk_info. It adds annotated SQL to the inherited CRUD for the filtered listing
 * feed, for lookups by publisher and by anchor, and for pin reset and deletion. It also holds a
 * count over pk_record that PkController uses to decide whether an anchor id is shown unmasked.
 */
package velrovel.pk;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.jetbrains.annotations.Nullable;

/**
 * In the feed query, WHERE 1=1 lets each optional filter start with AND. Type 1 bounds pk_time to
 * todayStart..todayEnd, type 2 takes pk_time after todayEnd, and only invite_status 0 rows appear.
 * Pinned rows come first, ordered by pin_create_time ascending; unpinned rows get NULL there and
 * fall back to id DESC, newest first.
 */
@Mapper
public interface PkInfoDao extends BaseMapper<PkInfoModel> {
	
	//todayStart和todayEnd必传  筛选条件可为Null
	@Select("<script>" +
			"SELECT * FROM pk_info " +
			"WHERE 1=1 " +
			"   <if test='condition.sex != null'> AND sex = #{condition.sex} </if>" +
			"   <if test='condition.coin != null'>" +
			"        AND coin BETWEEN #{condition.coin.start} AND #{condition.coin.end}" +
			"    </if>" +
			"   <if test='condition.country != null'> AND country = #{condition.country} </if>" +
			"   <if test='condition.pkTime != null'>" +
			"        AND pk_time BETWEEN #{condition.pkTime.start} AND #{condition.pkTime.end}" +
			"    </if>" +
			"   <if test='condition.type == 1'>" +
			"        AND pk_time BETWEEN #{todayStart} AND #{todayEnd}" +
			"   </if>" +
			"   <if test='condition.type == 2'>" +
			"        AND pk_time > #{todayEnd}" +
			"   </if>" +
			"   AND invite_status = 0" +
			" ORDER BY pin_expire_time > UNIX_TIMESTAMP() DESC, CASE WHEN pin_expire_time > UNIX_TIMESTAMP() THEN pin_create_time ELSE NULL END ASC, id DESC" +
			" LIMIT #{page} , #{size}" +
			"</script>")
	List<PkInfoModel> selectPkInfoByCondition(
			@Param("page") int page,
			@Param("size") int size,
			@Param("condition") Map<String, Object> condition,
			@Param("todayStart") long todayStart,
			@Param("todayEnd") long todayEnd
	);


     // 可用pk信息
	@Select("select * from pk_info where #{userId} = sender_id and #{time} <= pk_time and invite_status = 0;")
	List<PkInfoModel> queryCanUseData(@Param("userId") Integer userId, @Param("time") Long time);
	
	/**
	 * page here is a raw row offset passed straight to LIMIT, with no multiplication by size.
	 */
	@Select("select * from pk_info where sender_id = #{userId} order by id desc limit #{page}, #{size};")
	List<PkInfoModel> queryAllPkData(@Param("userId") Integer userId,@Param("page") Integer page,@Param("size") Integer size);

	@Delete("delete from pk_info where id = #{id}")
	Integer deletePkDataWithId(@Param("id") Integer id);

	/**
	 * BETWEEN is inclusive at both ends, so a pk_time equal to endTime still matches.
	 */
	@Select("select * from pk_info where anchor_id = #{anchorId} and pk_time between #{startTime} and #{endTime}")
	List<PkInfoModel> selectDataWithAnchorIdAndTime(@Param("anchorId") String anchorId, @Param("startTime") long startTime, @Param("endTime") long endTime);

	/**
	 * Writing 0 ends a pin, as any past timestamp would.
	 */
	@Update("update pk_info set pin_expire_time = #{time} where id = #{id}")
	int setPinTime(@Param("id") Integer id, @Param("time") @Nullable Integer time);
	
	/**
	 * Applies the same uninvited-and-future test as queryCanUseData, but against the database
	 * clock rather than a passed-in time.
	 */
	@Select("select * from pk_info where sender_id = #{userId} and invite_status = 0 and pk_time > UNIX_TIMESTAMP();")
	List<PkInfoModel> listUninvitedPublishedAnchorsByUserId(@Param("userId") Integer userId);
	
	/**
	 * Counts accepted records whose pk is still ahead, with the user on either side and the anchor
	 * on either side; any count above 0 unmasks the id.
	 */
	@Select("SELECT COUNT(*) FROM `pk_record`\n" +
	        "WHERE (user_id_a = #{userId} OR user_id_b = #{userId})\n" +
	        "AND (anchor_id_a = #{anchorId} OR anchor_id_b = #{anchorId})\n" +
	        "AND pk_status = 1\n" +
	        "AND pk_time > UNIX_TIMESTAMP()")
	Integer checkIfUnfinishedPKExistsWithAnchor(@Param("userId") Integer userId,@Param("anchorId") String anchorId);
}
