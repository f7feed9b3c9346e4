/*
 * Declares a cache API modeled on Redis data types: key-level expiry lookup, existence and
 * deletion, then string, hash, set and list operations. Most writes come in a plain form and a
 * form taking a Long time, and counters step by a caller-given delta, as a long for strings and a
 * double for hash fields.
 */
package org.ralneria.core.service;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface CyRedisService {

    long getExpire(String key);

    boolean hasKey(String key);

    /**
     * Varargs, so one call can remove several keys.
     */
    boolean del(String... key);

    //************************String**********************

    Object get(String key);

    boolean set(String key, Object value);

    /**
     * The Long time overload is the timed variant of set; the same pairing recurs for hmset, hset,
     * sSetAndTime and lSet.
     */
    boolean set(String key, Object value, Long time);

    long incr(String key, Long delta);

    long decr(String key, Long delta);

    //************************Map**********************

    Object hget(String key, String item);

    Map<Object, Object> hmget(String key);

    boolean hmset(String key, Map<String, Object> map);

    boolean hmset(String key, Map<String, Object> map, Long time);

    boolean hset(String key, String item, Object value);

    boolean hset(String key, String item, Object value, Long time);

    public void hdel(String key, Object... item);

    boolean hHasKey(String key, String item);

    double hincr(String key, String item, Double by);

    double hdecr(String key, String item, Double by);

    //************************Set**********************

    Set<Object> sGet(String key);

    boolean sHasKey(String key, Object value);

    long sSet(String key, Object... values);

    long sSetAndTime(String key, Long time, Object... values);

    long sGetSetSize(String key);

    long setRemove(String key, Object... values);

    //************************List**********************

    List<Object> lGet(String key, Long start, Long end);

    long lGetListSize(String key);

    Object lGetIndex(String key, Long index);

    boolean lSet(String key, Object value);

    boolean lSet(String key, Object value, Long time);

    /**
     * Takes a raw List; overload resolution picks this over lSet(String, Object) whenever the
     * argument's static type is List.
     */
    boolean lSet(String key, List value);

    boolean lSet(String key, List value, Long time);

    boolean lUpdateIndex(String key, Long index, Object value);

    long lRemove(String key, Long count, Object value);

}
