/*
 * Clears cached dictionary data in Redis by finding every key that matches the DICT:TYPE: prefix
 * and deleting those keys in one call.
 */
package org.ralneria.sys.dictionary.util;

import java.util.Collection;

import org.ralneria.core.component.CySpringBeanComp;
import org.springframework.data.redis.core.RedisTemplate;

public class CyDictUtils {
  /**
   * Removes all cached dictionary entries (keys "DICT:TYPE:*") from Redis.
   */
  public static void clearDictCache(){
    // The pattern is a glob, so any key starting with DICT:TYPE: matches, whatever follows.
    Collection<String> keys = CySpringBeanComp.getBean(RedisTemplate.class).keys("DICT:TYPE:*");
    CySpringBeanComp.getBean(RedisTemplate.class).delete(keys);
  }
}
