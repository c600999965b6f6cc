/*
 * Mapper for function configs; only the inherited CRUD calls are used, by the holder and the
 * controller.
 */
package velrovel.FunctionConfig;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface FunctionConfigMapper extends BaseMapper<FunctionConfigModel> {

}
