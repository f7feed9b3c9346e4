package org.ralneria.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * The interface Cy common menu model.
 *
 */
public interface CyCommonMenuModel extends Serializable {

    /**
     * The constant MENU_DB_SYS_MODEL_ID.
     */
    String MENU_DB_SYS_MODEL_ID = "20";

    /**
     * The constant MENU_DB_HOME_MODEL_ID.
     */
    String MENU_DB_HOME_MODEL_ID = "21";

    /**
     * Gets model parent id.
     *
     * @return the model parent id
     */
    String getModelParentId();

    /**
     * Sets is active.
     *
     * @param isActive the is active
     */
    void setIsActive(String isActive);

    /**
     * Gets id.
     *
     * @return the id
     */
    String getId();

    /**
     * Gets common model list.
     *
     * @return the common model list
     */
    List<CyCommonMenuModel> getCommonModelList();

}
