/*
 * Maps user rows through the MyBatis-Plus base mapper and adds hand-written SQL for phone lookup,
 * pk records by role, and daily sign-in rows.
 */
package velrovel.User;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

import velrovel.pk.PkRecord;

@Mapper
public interface UserDao extends BaseMapper<UserModel> {

    @Select("SELECT * FROM `user` WHERE phone_number = #{phoneNumber}")
    UserModel queryWithPhoneNumber(@Param("phoneNumber") String phoneNumber);

    /**
     * The parameter named page receives a row offset from the caller, used as the first LIMIT
     * argument. Newest records, by highest id, come first.
     */
    @Select("SELECT * FROM pk_record WHERE user_id_b = #{userId} ORDER BY id DESC LIMIT #{page}, #{size};")
    List<PkRecord> getMyGuestPkList(@Param("userId") Integer userId, @Param("page") Integer page, @Param("size") Integer size);

    @Select("SELECT * FROM pk_record WHERE user_id_a = #{userId} ORDER BY id DESC LIMIT #{page}, #{size};")
    List<PkRecord> findCreatedPk(@Param("userId") Integer userId, @Param("page") Integer page, @Param("size") Integer size);

    /**
     * Stores the current date with its dashes removed. checkSignStatus compares against the same
     * form, so the two must change together.
     */
    @Insert("insert into `sign_in_records` set user_id = #{userId} , time = replace(current_date, '-', '')")
    int signIn(@Param("userId") int userId);

    /**
     * Counts today's sign-in rows. Zero means not yet signed in today.
     */
    @Select("SELECT COUNT(*) FROM `sign_in_records` WHERE user_id = #{userId} AND time = REPLACE(CURDATE(), '-', '')")
    int checkSignStatus(@Param("userId") int userId);
}
