/*
 * Mapper for coin_records; it adds a newest-first paged query of one user's records to the
 * inherited CRUD calls.
 */
package velrovel.CoinRecords;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper

public interface CoinRecordsDao extends BaseMapper<CoinRecords> {

    /**
     * #{page} goes straight into LIMIT as the row offset, so callers pass an offset, not a page
     * number; for example, page 20 with size 10 returns rows 21–30.
     */
    @Select("select * from coin_records where user_id = #{userId} order by id desc limit #{page} , #{size}")

    List<CoinRecords> fetchMyPointsData(@Param("userId") Integer userId, @Param("page") Integer page, @Param("size") Integer size);

}
