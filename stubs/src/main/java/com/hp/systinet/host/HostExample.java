// Stand-in for the host platform: loads the module with the host stand-ins, fills them with a small
// sample and retires the principal named first for the one named second, both in owner-name form,
// printing each report item on one line.
package com.hp.systinet.host;

import com.hp.systinet.configuration.ConfigurationFacade;
import com.hp.systinet.configuration.ScopeFactory;
import com.hp.systinet.configuration.scope.ConfigurationScope;
import com.hp.systinet.configuration.scope.Scope;
import com.hp.systinet.report.ExecutionReportWriter;
import com.hp.systinet.repository.ResourceInfoFactory;
import com.hp.systinet.repository.domain.Domain;
import com.hp.systinet.repository.domain.service.DomainService;
import com.hp.systinet.security.acl.Ace;
import com.hp.systinet.security.acl.DefaultAce;
import com.hp.systinet.security.acl.OwnerNameCodec;
import com.hp.systinet.security.acl.ResourceInfo;
import com.hp.systinet.security.acl.dao.AceDao;
import com.hp.systinet.security.acl.dao.DefaultAceDao;
import com.hp.systinet.security.bulk.report.BulkSecurityReportItem;
import com.hp.systinet.security.bulk.service.BulkPrincipalService;
import com.hp.systinet.security.role.Principal;
import com.hp.systinet.security.role.RoleManager;
import com.hp.systinet.security.usergroup.GroupApi;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.systinet.uddi.group.struct.GroupInfo;

import static com.hp.systinet.security.acl.PrincipalCategory.ROLE;
import static com.hp.systinet.security.acl.PrincipalCategory.USER;

public class HostExample {

    public static void main(String[] args) {
        try (ClassPathXmlApplicationContext context = open()) {
            fillSample(context);
            BulkPrincipalService service = context.getBean(BulkPrincipalService.class);
            service.setExecutionReportWriter(new ExecutionReportWriter<>() {
                public void create(Object item) {
                    BulkSecurityReportItem line = (BulkSecurityReportItem) item;
                    System.out.println(String.join(" | ", line.getSeverity().name(), line.getStatus().name(),
                            line.getCategory().name(), line.getResourceId(), String.valueOf(line.getDomain()),
                            line.getDescription()));
                }

                public boolean isReportMarkedStopped() {
                    return false;
                }
            });
            service.replacePrincipal(OwnerNameCodec.decodeOwnerName2Principal(args[0]),
                    OwnerNameCodec.decodeOwnerName2Principal(args[1]));
        }
    }

    public static ClassPathXmlApplicationContext open() {
        return new ClassPathXmlApplicationContext("security-bulk-context.xml", "host-stand-ins.xml");
    }

    public static void fillSample(ApplicationContext context) {
        DomainService domains = context.getBean(DomainService.class);
        domains.createDomain(new Domain("topLevelDomain"));
        domains.createDomain(new Domain("marketing"));
        context.getBean(ResourceInfoFactory.class).registerArtifact(100L,
                new ResourceInfo("artifact-100", "marketing"));

        AceDao aces = context.getBean(AceDao.class);
        aces.create(new Ace(1, 100L, USER, "jdoe", null));
        aces.create(new Ace(2, 200L, USER, "jdoe", null));
        aces.create(new Ace(3, 100L, ROLE, "Reviewer", "marketing"));
        aces.create(new Ace(4, 200L, ROLE, "Reviewer", "marketing"));
        DefaultAceDao defaultAces = context.getBean(DefaultAceDao.class);
        defaultAces.create(new DefaultAce(1, USER, "jdoe", null, "marketing"));
        defaultAces.create(new DefaultAce(2, ROLE, "Reviewer", "marketing", "marketing"));

        ConfigurationFacade configuration = context.getBean(ConfigurationFacade.class);
        ScopeFactory scopes = context.getBean(ScopeFactory.class);
        Scope userScope = scopes.getUserScope("jdoe", "topLevelDomain");
        ConfigurationScope systemScope = new ConfigurationScope(null, "topLevelDomain");
        configuration.setProperty(userScope, "shared.user.defaultDomain", "marketing");
        configuration.setProperty(userScope, "shared.user.primaryOwner", "jdoe");
        configuration.setProperty(scopes.getUserScope("jdoe", "marketing"), "shared.user.uiTheme", "dark");
        configuration.setProperty(systemScope, "platform.catalog.contactPerson", "jdoe");
        configuration.setProperty(systemScope, "platform.catalog.defaultUiAdapter.assignRole", "Reviewer");

        RoleManager roles = context.getBean(RoleManager.class);
        Principal jdoe = new Principal(USER, "jdoe");
        roles.assignToRole("Reviewer", jdoe, "topLevelDomain");
        roles.assignToRole("Provider", jdoe, "marketing");

        GroupApi groups = context.getBean(GroupApi.class);
        groups.createGroup(new GroupInfo("authors", false), "jdoe");
        groups.createGroup(new GroupInfo("staff", true), "jdoe");
        groups.createGroup(new GroupInfo("system#everyone", false), "jdoe", "asmith");
    }
}
