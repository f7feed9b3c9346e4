package org.ralneria.pay.model;

import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 微信支付订单查询结果
 */
@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class CyWxPayQueryModel extends CyWxPayNotifyModel {

    /**
     * 场景信息 {device_id}
     */
    private Map<String, Object> scene_info;

    /**
     * 优惠功能
     */
    private List<Map<String, Object>> promotion_detail;
}
