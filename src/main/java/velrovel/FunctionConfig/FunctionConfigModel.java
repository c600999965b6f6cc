/*
 * Row of function_config holding one named setting with its value kept as a string, so readers
 * must parse numeric settings.
 */
package velrovel.FunctionConfig;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName(value = "function_config")
public class FunctionConfigModel {
	@TableId(type = IdType.AUTO)
	private Integer id;
    private String functionName;
    private String functionValue;
}
