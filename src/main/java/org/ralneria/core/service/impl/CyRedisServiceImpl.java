/*
 * Wraps a RedisTemplate with helpers for plain values, hashes, sets and lists, with times given in
 * seconds. Most methods catch exceptions, log the message and return false, 0 or null, so callers
 * see a failure only as that value. getExpire, get, incr, decr and the hash read, delete and
 * increment methods let exceptions propagate instead. Apart from the timed set, methods that take
 * a time first write the data, then set the expiry in a second call through expire. expire skips
 * null or non-positive times, so the key is kept with no expiry.
 */
package org.ralneria.core.service.impl;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.ralneria.core.service.CyRedisService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * redis 操作实现，时间单位为秒
 */
@Service
public class CyRedisServiceImpl implements CyRedisService {
    private static final Logger log = LoggerFactory.getLogger(CyRedisServiceImpl.class);

    @Autowired
    private RedisTemplate<String, Object> redisTemplate;

    /**
     * Returns true even when time is null or non-positive and no expiry is set; failures reach the
     * caller's catch block only as exceptions.
     */
    private boolean expire(String key, Long time) {
        if (time != null && time > 0) {
            redisTemplate.expire(key, time, TimeUnit.SECONDS);
        }
        return true;
    }

    @Override
    public long getExpire(String key) {
        // A null reply becomes 0.
        Long expire = redisTemplate.getExpire(key, TimeUnit.SECONDS);
        return expire == null ? 0 : expire;
    }

    @Override
    public boolean hasKey(String key) {
        try {
            // Boolean.TRUE.equals turns a null reply into false instead of failing on unboxing.
            return Boolean.TRUE.equals(redisTemplate.hasKey(key));
        } catch (Exception e) {
            log.error(e.getMessage());
            return false;
        }
    }

    @Override
    public boolean del(String... key) {
        // With no keys there is nothing to delete, so this returns false without calling Redis.
        if (key == null || key.length == 0) {
            return false;
        }
        try {
            // One key uses the single-key delete; several keys go in one multi-key call. Example:
            // del("a", "b") with only a present deletes 1 key and returns true. The result is
            // false only when no key existed or the call failed.
            if (key.length == 1) {
                return Boolean.TRUE.equals(redisTemplate.delete(key[0]));
            }
            Long count = redisTemplate.delete(Arrays.asList(key));
            return count != null && count > 0;
        } catch (Exception e) {
            log.error(e.getMessage());
            return false;
        }
    }

    //************************String**********************

    @Override
    public Object get(String key) {
        // A null key returns null without contacting Redis; there is no catch here, so connection
        // errors propagate.
        return key == null ? null : redisTemplate.opsForValue().get(key);
    }

    @Override
    public boolean set(String key, Object value) {
        try {
            redisTemplate.opsForValue().set(key, value);
            return true;
        } catch (Exception e) {
            log.error(e.getMessage());
            return false;
        }
    }

    @Override
    public boolean set(String key, Object value, Long time) {
        try {
            // A positive time stores the value and its expiry in one call; a null, 0 or negative
            // time stores it with no expiry.
            if (time != null && time > 0) {
                redisTemplate.opsForValue().set(key, value, time, TimeUnit.SECONDS);
            } else {
                redisTemplate.opsForValue().set(key, value);
            }
            return true;
        } catch (Exception e) {
            log.error(e.getMessage());
            return false;
        }
    }

    @Override
    public long incr(String key, Long delta) {
        // A delta of 0 is accepted and returns the current value. A missing key counts from 0, so
        // incr("n", 5L) on a new key returns 5.
        if (delta == null || delta < 0) {
            throw new IllegalArgumentException("递增因子必须大于0");
        }
        Long value = redisTemplate.opsForValue().increment(key, delta);
        return value == null ? 0 : value;
    }

    @Override
    public long decr(String key, Long delta) {
        if (delta == null || delta < 0) {
            throw new IllegalArgumentException("递减因子必须大于0");
        }
        // Decrements by incrementing with -delta, so decr("n", 3L) on 10 returns 7; the result may
        // go below 0.
        Long value = redisTemplate.opsForValue().increment(key, -delta);
        return value == null ? 0 : value;
    }

    //************************Map**********************

    @Override
    public Object hget(String key, String item) {
        // hget, hmget, hdel, hHasKey, hincr and hdecr have no exception handling, so errors reach
        // the caller.
        return redisTemplate.opsForHash().get(key, item);
    }

    @Override
    public Map<Object, Object> hmget(String key) {
        return redisTemplate.opsForHash().entries(key);
    }

    @Override
    public boolean hmset(String key, Map<String, Object> map) {
        try {
            redisTemplate.opsForHash().putAll(key, map);
            return true;
        } catch (Exception e) {
            log.error(e.getMessage());
            return false;
        }
    }

    @Override
    public boolean hmset(String key, Map<String, Object> map, Long time) {
        try {
            // If putAll succeeds but setting the expiry fails, the fields stay written and the
            // method returns false.
            redisTemplate.opsForHash().putAll(key, map);
            return expire(key, time);
        } catch (Exception e) {
            log.error(e.getMessage());
            return false;
        }
    }

    @Override
    public boolean hset(String key, String item, Object value) {
        try {
            redisTemplate.opsForHash().put(key, item, value);
            return true;
        } catch (Exception e) {
            log.error(e.getMessage());
            return false;
        }
    }

    @Override
    public boolean hset(String key, String item, Object value, Long time) {
        try {
            // The field is written before expire runs, so a failed expiry returns false with the
            // new value already stored.
            redisTemplate.opsForHash().put(key, item, value);
            return expire(key, time);
        } catch (Exception e) {
            log.error(e.getMessage());
            return false;
        }
    }

    @Override
    public void hdel(String key, Object... item) {
        // item is passed as varargs, so several fields can be removed in one call.
        redisTemplate.opsForHash().delete(key, item);
    }

    @Override
    public boolean hHasKey(String key, String item) {
        return redisTemplate.opsForHash().hasKey(key, item);
    }

    @Override
    public double hincr(String key, String item, Double by) {
        // by is unboxed, so a null by throws NullPointerException. A missing field starts at 0, so
        // hincr("h", "x", 1.5) on a new field returns 1.5.
        return redisTemplate.opsForHash().increment(key, item, by);
    }

    @Override
    public double hdecr(String key, String item, Double by) {
        // Implemented as an increment by -by, so hdecr by 2.0 on 5.0 returns 3.0.
        return redisTemplate.opsForHash().increment(key, item, -by);
    }

    //************************Set**********************

    @Override
    public Set<Object> sGet(String key) {
        try {
            // Returns null on error, which differs from the empty set Redis gives for a missing
            // key.
            return redisTemplate.opsForSet().members(key);
        } catch (Exception e) {
            log.error(e.getMessage());
            return null;
        }
    }

    @Override
    public boolean sHasKey(String key, Object value) {
        try {
            return Boolean.TRUE.equals(redisTemplate.opsForSet().isMember(key, value));
        } catch (Exception e) {
            log.error(e.getMessage());
            return false;
        }
    }

    @Override
    public long sSet(String key, Object... values) {
        try {
            // Counts only members that were newly added. sSet("s", "a", "a", "b") on an empty set
            // returns 2, and re-adding existing members returns 0.
            Long count = redisTemplate.opsForSet().add(key, values);
            return count == null ? 0 : count;
        } catch (Exception e) {
            log.error(e.getMessage());
            return 0;
        }
    }

    @Override
    public long sSetAndTime(String key, Long time, Object... values) {
        try {
            Long count = redisTemplate.opsForSet().add(key, values);
            // The expiry is set even when no member was new, so calling again refreshes it; its
            // result is ignored.
            expire(key, time);
            return count == null ? 0 : count;
        } catch (Exception e) {
            log.error(e.getMessage());
            return 0;
        }
    }

    @Override
    public long sGetSetSize(String key) {
        try {
            Long size = redisTemplate.opsForSet().size(key);
            return size == null ? 0 : size;
        } catch (Exception e) {
            log.error(e.getMessage());
            return 0;
        }
    }

    @Override
    public long setRemove(String key, Object... values) {
        try {
            Long count = redisTemplate.opsForSet().remove(key, values);
            return count == null ? 0 : count;
        } catch (Exception e) {
            log.error(e.getMessage());
            return 0;
        }
    }

    //************************List**********************

    @Override
    public List<Object> lGet(String key, Long start, Long end) {
        try {
            // start and end are inclusive and may count back from the tail, so lGet(key, 0L, -1L)
            // returns the whole list. A null start or end throws on unboxing, and the catch turns
            // that into null.
            return redisTemplate.opsForList().range(key, start, end);
        } catch (Exception e) {
            log.error(e.getMessage());
            return null;
        }
    }

    @Override
    public long lGetListSize(String key) {
        try {
            Long size = redisTemplate.opsForList().size(key);
            return size == null ? 0 : size;
        } catch (Exception e) {
            log.error(e.getMessage());
            return 0;
        }
    }

    @Override
    public Object lGetIndex(String key, Long index) {
        try {
            // index may be negative (-1 is the last element); an index outside the list gives
            // null.
            return redisTemplate.opsForList().index(key, index);
        } catch (Exception e) {
            log.error(e.getMessage());
            return null;
        }
    }

    @Override
    public boolean lSet(String key, Object value) {
        try {
            // rightPush appends at the tail, so repeated lSet calls keep insertion order.
            redisTemplate.opsForList().rightPush(key, value);
            return true;
        } catch (Exception e) {
            log.error(e.getMessage());
            return false;
        }
    }

    @Override
    public boolean lSet(String key, Object value, Long time) {
        try {
            redisTemplate.opsForList().rightPush(key, value);
            return expire(key, time);
        } catch (Exception e) {
            log.error(e.getMessage());
            return false;
        }
    }

    @Override
    public boolean lSet(String key, List value) {
        try {
            // Each element of value is appended in order at the tail; the list is not stored as
            // one element.
            redisTemplate.opsForList().rightPushAll(key, value);
            return true;
        } catch (Exception e) {
            log.error(e.getMessage());
            return false;
        }
    }

    @Override
    public boolean lSet(String key, List value, Long time) {
        try {
            redisTemplate.opsForList().rightPushAll(key, value);
            return expire(key, time);
        } catch (Exception e) {
            log.error(e.getMessage());
            return false;
        }
    }

    @Override
    public boolean lUpdateIndex(String key, Long index, Object value) {
        try {
            // Overwrites an existing position; an index outside the list makes Redis reply with an
            // error, which is caught here and returned as false.
            redisTemplate.opsForList().set(key, index, value);
            return true;
        } catch (Exception e) {
            log.error(e.getMessage());
            return false;
        }
    }

    @Override
    public long lRemove(String key, Long count, Object value) {
        try {
            // A count above 0 removes up to count matches from the head, a count below 0 removes
            // them from the tail, and 0 removes all. For example, count 2 on [x, y, x, x] removes
            // the first two x.
            Long removed = redisTemplate.opsForList().remove(key, count, value);
            return removed == null ? 0 : removed;
        } catch (Exception e) {
            log.error(e.getMessage());
            return 0;
        }
    }
}
