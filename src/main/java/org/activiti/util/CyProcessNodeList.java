/*
 * Builds an ordered list of steps from an Activiti process definition, each step a map with actId,
 * actType and actName. orderList seeds the list with the activities whose ids are in taskIdActs,
 * then walks the graph from the first of them with cycleActivityImpl, which follows outgoing
 * transitions recursively. Every helper works on the one maps list, which is changed in place and
 * kept unique by actId. Nodes reached directly from a gateway also carry actGateWay.
 */
package org.activiti.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.impl.pvm.PvmActivity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CyProcessNodeList {
    private static final Logger log = LoggerFactory.getLogger(CyProcessNodeList.class);

    public static final String ACT_NODE_TYPE_START = "startEvent";
    public static final String ACT_NODE_TYPE_END = "endEvent";
    public static final String ACT_NODE_TYPE_PA_GATE = "parallelGateway";
    public static final String ACT_NODE_TYPE_EX_GATE = "exclusiveGateway";
    public static final String ACT_NODE_TYPE_USERTASK = "userTask";

    public static List<Map> orderList(List<ActivityImpl> list,List<String> taskIdActs){
        //先看起点
        List<Map> maps = new ArrayList<>();
        Map map = null;
        String submitNodeId = null;
        List<ActivityImpl> nodeList = new ArrayList<>();
        for(ActivityImpl activity : list){
            Map<String,Object> pro =activity.getProperties();
            if(ACT_NODE_TYPE_START.equals(pro.get("type").toString())){
                // The start event's first successor is the submit node: the walk never adds it and
                // stops when it reaches it. If list has no start event, submitNodeId stays null.
                submitNodeId = activity.getOutgoingTransitions().get(0).getDestination().getId();
                break;
            }
        }

        // Iterating taskIdActs in the outer loop keeps the caller's id order. Ids with no matching
        // activity are skipped, and if none match, the final nodeList.get(0) throws
        // IndexOutOfBoundsException.
        for(String taskActId : taskIdActs){
            for(ActivityImpl activity : list){
                if(activity.getId().equals(taskActId)){
                    nodeList.add(activity);
                    map = new HashMap();
                    map.put("actId",activity.getId());
                    map.put("actType",activity.getProperty("type"));
                    map.put("actName",activity.getProperty("name"));
                    setMapNotExist(activity.getId(),maps,map);
                }
            }
        }

        //循环遍历节点树
        return cycleActivityImpl(nodeList.get(0),list,maps,submitNodeId);
    }

    /**
     * Example: A (task) -> G (exclusive) -> B, C -> end. A is added, then G adds B and C tagged
     * actGateWay=G, and each of them is walked. Their own later add is skipped because the tagged
     * entry already exists, and each branch stops at end. Returns the same maps list it was given.
     */
    private static List<Map> cycleActivityImpl(ActivityImpl current,List<ActivityImpl> list,List<Map> maps,String submitNodeId){
        Map map = new HashMap();
        String type = current.getProperty("type").toString();

        if(ACT_NODE_TYPE_PA_GATE.equals(type) || ACT_NODE_TYPE_EX_GATE.equals(type)){
            //子list多个
            List<Map> origin = new ArrayList();
            // Snapshot taken before this gateway adds its branches. Successors already present
            // here were reached earlier and are not walked again, while branches added in the loop
            // below still are.
            origin.addAll(maps);
            //先记录所有子list
            for(PvmTransition transition : current.getOutgoingTransitions()){
                PvmActivity next = transition.getDestination();
                String nextType = next.getProperty("type").toString();
                if(!ACT_NODE_TYPE_PA_GATE.equals(nextType) && !ACT_NODE_TYPE_EX_GATE.equals(nextType) &&
                        !ACT_NODE_TYPE_END.equals(nextType) && (!next.getId().equals(submitNodeId))){
                        map = new HashMap();
                        map.put("actId",next.getId());
                        map.put("actType",next.getProperty("type"));
                        map.put("actName",next.getProperty("name"));
                        map.put("actGateWay",current.getId());
                        setMapNotExist(next.getId(),maps,map);
                }

            }
            for(PvmTransition transition : current.getOutgoingTransitions()){
                String nextId = transition.getDestination().getId();
                //递归遍历子节点
                if(! isMapExist(nextId,origin)){
                    ActivityImpl next = getActivityImpl(list,nextId);
                    cycleActivityImpl(next,list,maps,submitNodeId);
                }
            }
        }else if(!ACT_NODE_TYPE_END.equals(type) && (!current.getId().equals(submitNodeId))){
                // Only the first outgoing transition of a plain node is followed. End events and
                // the submit node add nothing and end the branch, so if the first matched task is
                // the submit node, the walk returns at once.
                map.put("actId",current.getId());
                map.put("actType",current.getProperty("type"));
                map.put("actName",current.getProperty("name"));
                setMapNotExist(current.getId(),maps,map);
                String nextId = current.getOutgoingTransitions().get(0).getDestination().getId();
                //递归遍历子节点
                ActivityImpl next = getActivityImpl(list,nextId);
                cycleActivityImpl(next,list,maps,submitNodeId);
        }
        return maps;
    }

    /**
     * The first entry for an actId wins, including its actGateWay.
     */
    private static void setMapNotExist(String id,List<Map> maps,Map map){
        boolean isExist = false;
        for(Map param : maps) {
            if (param.get("actId").toString().equals(id)) {
                isExist = true;
                break;
            }
        }
        if(!isExist){
            maps.add(map);
        }
    }

    private static boolean isMapExist(String id,List<Map> maps){
        boolean isExist = false;
        for(Map param : maps) {
            if (param.get("actId").toString().equals(id)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Returns null when no activity in list has the id.
     */
    private static ActivityImpl getActivityImpl(List<ActivityImpl> list,String id){
        ActivityImpl next = null;
        for(ActivityImpl activity : list) {
            if (activity.getId().equals(id)) {
                next = activity;
                break;
            }
        }
        return next;
    }
}
