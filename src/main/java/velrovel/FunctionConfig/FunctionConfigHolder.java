/*
 * Process-wide cache of function configs. At startup, init loads every database row into the
 * static CONFIGS list; the controller then keeps the list current on writes, and getValue looks up
 * values by function name. CopyOnWriteArrayList lets readers iterate while writers add and remove
 * entries.
 */
package velrovel.FunctionConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FunctionConfigHolder {

    /**
     * Package-private and static, so the controller and the static getValue share one list without
     * needing a bean reference.
     */
    static final List<FunctionConfigModel> CONFIGS = new CopyOnWriteArrayList<>();

    @Autowired
    private FunctionConfigMapper configMapper;

    @PostConstruct
    public void init() {
        // 服务启动时从DB加载
        List<FunctionConfigModel> dbConfigs = configMapper.selectList(null);
        // Clearing before addAll keeps a repeated init from doubling the entries.
        CONFIGS.clear();
        CONFIGS.addAll(dbConfigs);
        System.out.println("已加载 " + CONFIGS.size() + " 条功能配置");
    }

    // 查询：获取指定功能的 value（字符串）
    public static String getValue(String functionName) {
        // Returns the value of the first entry whose name matches, or null when none matches; a
        // null functionName throws.
        return CONFIGS.stream().filter(c -> functionName.equals(c.getFunctionName())).findFirst().map(FunctionConfigModel::getFunctionValue).orElse(null);
    }
}
