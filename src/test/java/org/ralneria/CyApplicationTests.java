/*
 * Boots the full application twice in nested test classes, once with only the test profile and
 * once with cy.model.permission set to wbac, and checks which permission-mode controller each
 * context registers.
 */
package org.ralneria;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.ralneria.sys.rbac.user.controller.SysUserRbacController;
import org.ralneria.sys.wbac.post.controller.SysPostController;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.test.context.ActiveProfiles;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * 两种权限模式下应用上下文都能启动
 */
class CyApplicationTests {

    @Nested
    @SpringBootTest
    @ActiveProfiles("test")
    class RbacMode {

        @Autowired
        private ApplicationContext context;

        @Test
        void contextStartsWithRbacBeans() {
            // Without the property the context holds the rbac user controller and no post
            // controller.
            assertEquals(1, context.getBeanNamesForType(SysUserRbacController.class).length);
            assertEquals(0, context.getBeanNamesForType(SysPostController.class).length);
        }
    }

    @Nested
    @SpringBootTest(properties = "cy.model.permission=wbac")
    @ActiveProfiles("test")
    class WbacMode {

        @Autowired
        private ApplicationContext context;

        @Test
        void contextStartsWithWbacBeans() {
            // With wbac the post controller replaces the rbac user controller.
            assertEquals(1, context.getBeanNamesForType(SysPostController.class).length);
            assertEquals(0, context.getBeanNamesForType(SysUserRbacController.class).length);
        }
    }

}
