package org.ralneria;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.test.context.ActiveProfiles;

import static org.junit.jupiter.api.Assertions.assertEquals;

@SpringBootTest
@ActiveProfiles("test")
class CyApplicationTests {

    @Autowired
    private ApplicationContext context;

    @Test
    void contextStartsInRbacMode() {
        assertEquals("rbac", context.getEnvironment().getProperty("cy.model.permission"));
    }

}
