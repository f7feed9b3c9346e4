package org.ralneria.core.util;

import java.util.Collection;

import org.springframework.data.redis.core.RedisTemplate;

public class CyDictUtils {

    /**
     * 清空字典缓存
     */
    public static void clearDictCache() {
        Collection<String> keys = CySpringUtils.getBean(RedisTemplate.class).keys("sys_dict:*");
        CySpringUtils.getBean(RedisTemplate.class).delete(keys);
    }
}
