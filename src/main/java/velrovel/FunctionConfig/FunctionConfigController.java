/*
 * Admin endpoints under "config" read and change function configs and keep the in-memory
 * FunctionConfigHolder.CONFIGS list in step with the database. Reads are served only from the
 * cached list. Each write goes to the database through FunctionConfigMapper first and changes the
 * cache afterwards; update and delete touch the cache only when exactly one row was affected.
 */
package velrovel.FunctionConfig;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import velrovel.Data.ResponseData;
import velrovel.Data.ResponseInfo;

@RestController
@RequestMapping("config")
public class FunctionConfigController {
    @Autowired
    private FunctionConfigMapper configMapper;

    @GetMapping("getAllConfig")
    public ResponseData<Object> getAllConfig() {
        return ResponseData.success(FunctionConfigHolder.CONFIGS);
    }

    @PostMapping("updateConfigValue")
    public ResponseData<Object> updateConfigValue(@RequestBody FunctionConfigModel model) {
        if (configMapper.updateById(model) == 1) {
            // The cached entry is replaced by the row re-read from the database, so fields missing
            // from the request body appear as stored. Because the entry is removed and then added,
            // it moves to the end of the list.
            FunctionConfigHolder.CONFIGS.removeIf(c -> model.getId().equals(c.getId()));
            FunctionConfigHolder.CONFIGS.add(configMapper.selectById(model.getId()));
        }
        // Reports success even when no row was updated.
        return ResponseData.success("");
    }

    @PostMapping("add")
    public ResponseData<Object> addNewConfig(@RequestBody FunctionConfigModel newModel) {
        String name = newModel.getFunctionName();
        // The duplicate check runs against the cached list, not the database; a null functionName
        // throws here.
        boolean isDuplicate = FunctionConfigHolder.CONFIGS.stream().anyMatch(config -> name.equals(config.getFunctionName()));
        if (isDuplicate) {
            return ResponseData.error(ResponseInfo.ERROR, "配置名称重复");
        }
        configMapper.insert(newModel);
        // The same object passed to insert is cached, carrying whatever id the insert left on it.
        FunctionConfigHolder.CONFIGS.add(newModel);
        return ResponseData.success("");
    }

    @PostMapping("deleteConfigById")
    public ResponseData<Object> deleteConfigById(@RequestBody FunctionConfigModel model) {
        // deleteById is given the whole entity and deletes by its id.
        int i = configMapper.deleteById(model);
        if (i == 1) {
            FunctionConfigHolder.CONFIGS.removeIf(c -> model.getId().equals(c.getId()));
            return ResponseData.success("");
        }
        return ResponseData.error(ResponseInfo.ERROR, null);
    }

}
