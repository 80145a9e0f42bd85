/*
 * Checks how EventFactoryBaseImpl derives the actor of an event from the current SecurityContext,
 * using a subclass that exposes its createActor. The class-level setup creates that subclass
 * through the context's autowiring and registers two accounts, one with a full name and one with
 * an empty name. Each case sets the current user and then reads the actor's id and name.
 */
package com.hp.systinet.sc.userevent.factory;

import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.usergroup.AccountApi;
import com.hp.systinet.userevent.Actor;
import com.hp.systinet.userevent.UserEvent;
import com.hp.systinet.userevent.UserEventException;

import java.util.Collections;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.systinet.uddi.account.struct.UserAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class EventFactoryBaseImplTest {

    /**
     * The caller's event factory.
     */
    public static class ActorFactory extends EventFactoryBaseImpl {
        public Actor actor() {
            // This gives the test a public way to call the base class's createActor.
            return createActor();
        }
    }

    private static ClassPathXmlApplicationContext context;
    private static ActorFactory factory;

    @BeforeClass
    public static void startContexts() {
        context = new ClassPathXmlApplicationContext("systinet-platform-stubs-context.xml", "sc-userevent-api-context.xml");
        // createBean autowires the factory's dependencies from the stub beans, which a plain
        // constructor call would leave unset.
        factory = context.getAutowireCapableBeanFactory().createBean(ActorFactory.class);
        AccountApi accounts = context.getBean(AccountApi.class);
        accounts.addUserAccount("bob", new UserAccount("Bob Builder"));
        // eve has an empty full name, and the test expects her login to be used as the name
        // instead.
        accounts.addUserAccount("eve", new UserAccount(""));
    }

    @AfterClass
    public static void closeContexts() {
        context.close();
    }

    private static String actorName(String user, Map<String, Object> attributes) {
        // The actor's id is checked to be the login in every case, while the name varies.
        SecurityContext.setCurrent(new SecurityContext(user, attributes));
        Actor actor = factory.actor();
        assertEquals(user, actor.getId());
        return actor.getName();
    }

    @Test
    public void actorNameComesFromAdminAttributeAccountOrLogin() {
        Map<String, Object> none = Collections.emptyMap();
        // The admin login gets the system user's display name, the user.fullname attribute comes
        // before the account, and an empty or missing account name falls back to the login.
        assertEquals(UserEvent.getSystemUserDisplayName(), actorName("systinet:admin", none));
        assertEquals("Alice A.", actorName("alice", Collections.<String, Object>singletonMap("user.fullname", "Alice A.")));
        assertEquals("Bob Builder", actorName("bob", none));
        assertEquals("eve", actorName("eve", none));
        assertEquals("carol", actorName("carol", none));
    }

    @Test
    public void noCurrentUserFails() {
        // With no current user, createActor throws a UserEventException instead of returning an
        // actor.
        SecurityContext.setCurrent(null);
        try {
            factory.actor();
            fail();
        } catch (UserEventException e) {
            assertEquals("Cannot create the actor of the event: no user is logged in.", e.getMessage());
        }
    }
}
