/*
 * Runs whole replacements on the sample that fillSample loads and checks what each store holds
 * afterwards: ACE rows, default ACEs, configuration values, role assignments, group membership and
 * report items. In the sample jdoe owns ACEs 1 and 2 with no role domain on resources 100 and 200,
 * Reviewer owns ACEs 3 and 4 in marketing on the same two resources, and only 100 is registered as
 * an artifact, in marketing, so 200 resolves to nothing. Each test starts from a fresh sample.
 */
package com.hp.systinet.security.bulk.impl;

import static com.hp.systinet.security.acl.PrincipalCategory.ROLE;
import static com.hp.systinet.security.acl.PrincipalCategory.USER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hp.systinet.configuration.ConfigurationFacade;
import com.hp.systinet.configuration.scope.ConfigurationScope;
import com.hp.systinet.security.acl.Ace;
import com.hp.systinet.security.acl.dao.AceDao;
import com.hp.systinet.security.acl.dao.DefaultAceDao;
import com.hp.systinet.security.bulk.ReportCollector;
import com.hp.systinet.security.bulk.report.BulkSecurityReportItem;
import com.hp.systinet.security.bulk.report.Category;
import com.hp.systinet.security.bulk.report.ResultStatus;
import com.hp.systinet.security.bulk.report.Severity;
import com.hp.systinet.security.role.Principal;
import com.hp.systinet.security.role.RoleManager;
import com.hp.systinet.security.usergroup.GroupApi;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.systinet.uddi.group.struct.GroupInfo;

/**
 * Retires the sample's principals through the service, as the host does.
 */
public class SecurityPrincipalRetirementTest extends ReportCollector {

    private static final Principal JDOE = new Principal(USER, "jdoe");
    private static final Principal ASMITH = new Principal(USER, "asmith");
    private static final Principal REVIEWER = new Principal(ROLE, "Reviewer");
    private static final Principal APPROVER = new Principal(ROLE, "Approver");
    private static final ConfigurationScope SYSTEM = new ConfigurationScope(null, "topLevelDomain");
    private static final String DEFAULT_UI_ROLE = "platform.catalog.defaultUiAdapter.assignRole";

    @Test
    public void userRetiredForUser() {
        service.replacePrincipal(JDOE, ASMITH);

        assertEquals(List.of(), aces(JDOE));
        // jdoe's two ACEs now belong to asmith and keep their null role domain, which the helper
        // prints as null.
        assertEquals(List.of("1:null", "2:null"), aces(ASMITH));
        assertEquals(List.of("null"), defaultAceDomains(ASMITH));
        ConfigurationFacade configuration = context.getBean(ConfigurationFacade.class);
        // A record equal to the scope ScopeFactory made for jdoe in fillSample, so it looks up
        // those same values; all three user values of jdoe are expected to be gone.
        ConfigurationScope userScope = new ConfigurationScope("jdoe", "topLevelDomain");
        assertNull(configuration.getProperty(userScope, "shared.user.defaultDomain"));
        assertNull(configuration.getProperty(userScope, "shared.user.primaryOwner"));
        assertNull(configuration.getProperty(new ConfigurationScope("jdoe", "marketing"), "shared.user.uiTheme"));
        // A system value that named jdoe is expected to name asmith instead.
        assertEquals("asmith", configuration.getProperty(SYSTEM, "platform.catalog.contactPerson"));
        RoleManager roles = context.getBean(RoleManager.class);
        assertEquals(Set.of("Reviewer"), roles.getAssignedRoles(ASMITH, "topLevelDomain"));
        assertEquals(Set.of("Provider"), roles.getAssignedRoles(ASMITH, "marketing"));
        assertEquals(Set.of(), roles.getAssignedRoles(JDOE, "topLevelDomain"));
        assertEquals(Set.of(), roles.getAssignedRoles(JDOE, "marketing"));
        // Of jdoe's three groups only authors moves to asmith; staff and system#everyone still
        // list jdoe.
        assertEquals(List.of("staff", "system#everyone"), groups("jdoe"));
        assertEquals(List.of("authors", "system#everyone"), groups("asmith"));
        assertEquals(10, items.size());
    }

    @Test
    public void roleRetiredForRoleKeepsRoleDomains() {
        service.replacePrincipal(REVIEWER, APPROVER);

        // Role to role: ACEs 3 and 4 move to Approver with their marketing role domain unchanged.
        assertEquals(List.of("3:marketing", "4:marketing"), aces(APPROVER));
        assertEquals(List.of("marketing"), defaultAceDomains(APPROVER));
        assertEquals("Approver", context.getBean(ConfigurationFacade.class).getProperty(SYSTEM, DEFAULT_UI_ROLE));
    }

    @Test
    public void roleRetiredForUserDeletesCollectionAceOutsideTopLevelDomain() {
        service.replacePrincipal(REVIEWER, ASMITH);

        assertEquals(List.of(), aces(REVIEWER));
        // Reviewer's ACE 3 on artifact 100 moves to asmith with its role domain cleared; ACE 4, on
        // resource 200, which resolves to no artifact, is expected to be deleted, not moved.
        assertEquals(List.of("3:null"), aces(ASMITH));
        assertEquals(List.of("null"), defaultAceDomains(ASMITH));
        List<BulkSecurityReportItem> warnings = items.stream()
                .filter(item -> item.getSeverity() == Severity.WARNING).collect(Collectors.toList());
        assertEquals(1, warnings.size());
        // That deletion is the one warning, carried on resource id 200.
        assertEquals("200", warnings.get(0).getResourceId());
        assertEquals("Provider", context.getBean(ConfigurationFacade.class).getProperty(SYSTEM, DEFAULT_UI_ROLE));
    }

    @Test
    public void userRetiredForRoleTakesDomainsOfResources() {
        service.replacePrincipal(JDOE, APPROVER);

        // User to role: each ACE takes the domain of its resource, marketing for artifact 100, and
        // topLevelDomain for resource 200, which resolves to nothing.
        assertEquals(List.of("1:marketing", "2:topLevelDomain"), aces(APPROVER));
        assertEquals(List.of("marketing"), defaultAceDomains(APPROVER));
    }

    @Test
    public void rejectedReplacementNameChangesNoGroup() {
        // A replacement by a user with an empty name is expected to yield exactly one FAILED item,
        // of category GROUP, and to leave all three of jdoe's groups in place.
        service.replacePrincipal(JDOE, new Principal(USER, ""));

        List<BulkSecurityReportItem> failed = items.stream()
                .filter(item -> item.getStatus() == ResultStatus.FAILED).collect(Collectors.toList());
        assertEquals(1, failed.size());
        assertEquals(Category.GROUP, failed.get(0).getCategory());
        assertEquals(List.of("authors", "staff", "system#everyone"), groups("jdoe"));
    }

    /**
     * Lists each ACE as id:roleDomainId in the DAO's row order, which is insertion order; string
     * concatenation prints a null domain as null.
     */
    private List<String> aces(Principal principal) {
        return context.getBean(AceDao.class).getAcesOfPrincipal(principal).stream()
                .map(ace -> ace.getId() + ":" + ace.getRoleDomainId()).collect(Collectors.toList());
    }

    private List<String> defaultAceDomains(Principal principal) {
        return context.getBean(DefaultAceDao.class).getDefaultAcesOfPrincipal(principal).stream()
                .map(ace -> String.valueOf(ace.getRoleDomainId())).collect(Collectors.toList());
    }

    private List<String> groups(String userName) {
        return context.getBean(GroupApi.class).where_amI(userName).getGroupInfoArrayList().stream()
                .map(GroupInfo::getName).collect(Collectors.toList());
    }
}
