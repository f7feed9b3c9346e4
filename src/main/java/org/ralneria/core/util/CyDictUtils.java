/*
 * Clears the dictionary cache by deleting every Redis key matching sys_dict:*, using a
 * RedisTemplate bean fetched from the Spring context.
 */
package org.ralneria.core.util;

import java.util.Collection;

import org.ralneria.core.component.CySpringBeanComp;
import org.springframework.data.redis.core.RedisTemplate;

public class CyDictUtils {

    /**
     * 清空字典缓存
     */
    public static void clearDictCache() {
        Collection<String> keys = CySpringBeanComp.getBean(RedisTemplate.class).keys("sys_dict:*");
        CySpringBeanComp.getBean(RedisTemplate.class).delete(keys);
    }
}
