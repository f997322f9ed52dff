package com.hp.systinet.security.bulk.impl;

import com.hp.systinet.configuration.ConfigurationFacade;
import com.hp.systinet.configuration.PropertyType;
import com.hp.systinet.configuration.ScopeFactory;
import com.hp.systinet.configuration.iterate.ConfigurationRecord;
import com.hp.systinet.configuration.scope.ConfigurationScope;
import com.hp.systinet.configuration.scope.Scope;
import com.hp.systinet.repository.ResourceInfoFactory;
import com.hp.systinet.repository.bulk.security.l10n.BulkSecurityL10n;
import com.hp.systinet.repository.domain.Domain;
import com.hp.systinet.repository.domain.service.DomainService;
import com.hp.systinet.security.acl.Ace;
import com.hp.systinet.security.acl.DefaultAce;
import com.hp.systinet.security.acl.OwnerNameCodec;
import com.hp.systinet.security.acl.PrincipalCategory;
import com.hp.systinet.security.acl.ResourceInfo;
import com.hp.systinet.security.acl.dao.AceDao;
import com.hp.systinet.security.acl.dao.DefaultAceDao;
import com.hp.systinet.security.bulk.report.BulkSecurityReportItem;
import com.hp.systinet.security.bulk.report.Category;
import com.hp.systinet.security.bulk.report.ResultStatus;
import com.hp.systinet.security.bulk.report.Severity;
import com.hp.systinet.security.bulk.service.listener.ReplacePrincipalListener;
import com.hp.systinet.security.bulk.service.visitor.PrincipalVisitor;
import com.hp.systinet.security.role.Principal;
import com.hp.systinet.security.role.RoleManager;
import com.hp.systinet.security.usergroup.GroupApi;
import com.hp.systinet.um.group.LocalizedGroupException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.systinet.uddi.InvalidParameterException;
import org.systinet.uddi.account.struct.UserInfo;
import org.systinet.uddi.account.struct.UserInfoArrayList;
import org.systinet.uddi.group.struct.GroupInfo;
import org.systinet.uddi.group.struct.GroupList;

/**
 * Do some work that is specific for retired user, user's group or role
 */
public class SecurityPrincipalRetirement implements ReplacePrincipalListener {
	private static final Log log = LogFactory
			.getLog(SecurityPrincipalRetirement.class);

	@Autowired
	private AceDao aceDao;

	@Autowired
	private DefaultAceDao defaultAceDao;

	@Autowired
	private ConfigurationFacade configurationFacade;

	@Autowired
	private ResourceInfoFactory resourceInfoFactory;

	@Autowired
	private ScopeFactory scopeFactory;

	@Autowired
	private RoleManager roleManager;

	@Autowired
	private DomainService domainService;

	@Autowired
	private GroupApi groupApi;

	/**
	 * Configuration key holding the role name assigned by the default UI adapter.
	 */
	private static final String FPK_DEFAULTUI_ROLE = "platform.catalog.defaultUiAdapter.assignRole";

	// owner reported for ace changes
	private static final String OWNER = "systinet:admin";

	/**
	 * {@inheritDoc}
	 */
	public void onPrincipalReplace(PrincipalVisitor visitor, Principal from,
			Principal to) {
		// Steps run in this order: default ACEs, ACEs, configuration, roles, then groups. Each
		// step reports its own progress items through the visitor.
		changePrincipalOnDefaultAces(from, to, visitor);
		changePrincipalOnAces(from, to, visitor);
		changePrincipalOnUserConfigurationInSystemConfiguration(from, to,
				visitor);
		changePrincipalOnRolemanager(from, to, visitor);
		changeUserPrincipalInGroups(from, to, visitor);
	}

	/**
	 * Change current principal on Aces for new one
	 * 
	 * @param currentPrincipal
	 *            old principal for replace
	 * @param newPrincipal
	 *            new principal for replace
	 */
	public void changePrincipalOnAces(Principal currentPrincipal,
			Principal newPrincipal, PrincipalVisitor visitor) {
		processAces(currentPrincipal, newPrincipal, visitor);
	}

	/**
	 * Change current principal on Default Aces for new one
	 * 
	 * @param currentPrincipal
	 *            old principal for replace
	 * @param newPrincipal
	 *            new principal for replace
	 */
	public void changePrincipalOnDefaultAces(Principal currentPrincipal,
			Principal newPrincipal, PrincipalVisitor visitor) {
		processDefaultAces(currentPrincipal, newPrincipal, visitor);
	}

	/**
	 * Change current principal for user related properties -
	 * shared.user.defaultDomain, shared.user.primaryOwner, user related
	 * registry entries - for new one or remove them
	 * 
	 * @param currentPrincipal
	 *            old principal for replace
	 * @param newPrincipal
	 *            new principal for replace
	 */
	public void changePrincipalOnUserConfigurationInSystemConfiguration(
			Principal currentPrincipal, Principal newPrincipal,
			PrincipalVisitor visitor) {
		// Per-user defaultDomain and primaryOwner exist only for users. Together with the
		// scope-owner removal in changeUserProperties, this step leaves no settings of the retired
		// user behind.
		if (PrincipalCategory.USER
				.equals(currentPrincipal.getPrincipalCategory())) {
			removeUserDefaultDomainProperty(currentPrincipal, visitor);
			removePrimaryOwnerProperty(currentPrincipal, visitor);
		}
		changeUserProperties(currentPrincipal, newPrincipal, visitor);
		changeKnownProperties(currentPrincipal, newPrincipal, visitor);
	}

	/**
	 * Change current principal for assigned roles for new one or remove them
	 * 
	 * @param currentPrincipal
	 *            old principal for replace
	 * @param newPrincipal
	 *            new principal for replace
	 */
	public void changePrincipalOnRolemanager(Principal currentPrincipal,
			Principal newPrincipal, PrincipalVisitor visitor) {
		changePrincipalInRoles(currentPrincipal, newPrincipal, visitor);
	}

	/**
	 * Change user which is member of a group with retired user - user for new
	 * one or remove him. Local group removes user, external groups remains
	 * untouched
	 * 
	 * @param currentPrincipal
	 *            old principal for replace
	 * @param newPrincipal
	 *            new principal for replace
	 */
	public void changeUserPrincipalInGroups(Principal currentPrincipal,
			Principal newPrincipal, PrincipalVisitor visitor) {
		if (PrincipalCategory.USER.equals(currentPrincipal
				.getPrincipalCategory())) {
			processUserPrincipalInGroups(currentPrincipal, newPrincipal,
					visitor);
		}
	}

	/**
	 * Process DefaultAces
	 * 
	 * @param currentPrincipal
	 *            old principal for replace
	 * @param newPrincipal
	 *            new principal for replace
	 */
	private void processDefaultAces(Principal currentPrincipal,
			Principal newPrincipal, PrincipalVisitor visitor) {
		// Each default ACE of the retired principal is rewritten in place; none are deleted.
		List<DefaultAce> list = defaultAceDao
				.getDefaultAcesOfPrincipal(currentPrincipal);
		for (DefaultAce defAce : list) {
			changePrincipalOnDefaultAce(defAce, newPrincipal, visitor);
		}
	}

	/**
	 * Process Aces
	 * 
	 * @param currentPrincipal
	 * @param newPrincipal
	 */
	private void processAces(Principal currentPrincipal, Principal newPrincipal,
			PrincipalVisitor visitor) {
		// Every ACE of the retired principal is rewritten, except role ACEs on collections outside
		// the top level domain, which are deleted.
		List<Ace> list = aceDao.getAcesOfPrincipal(currentPrincipal);
		for (Ace ace : list) {
			changePrincipalOnAce(ace, newPrincipal, visitor);
		}
	}

	/**
	 * 
	 * @param defAce
	 * @param newPrincipal
	 */
	private void changePrincipalOnDefaultAce(DefaultAce defAce,
			Principal newPrincipal, PrincipalVisitor visitor) {
		// Roles, and any category other than user or group, keep domain information. User and
		// group replacements always clear it.
		if (!PrincipalCategory.USER.equals(newPrincipal.getPrincipalCategory())
				&& !PrincipalCategory.GROUP.equals(newPrincipal
						.getPrincipalCategory())) {
			// For non-user principal only - if current role is not changed to
			// "role" -> adjust the role domain to the default ace domain
			if (PrincipalCategory.ROLE.equals(newPrincipal
					.getPrincipalCategory())
					&& !PrincipalCategory.ROLE.equals(defAce.getCategory())) {
				defAce.setRoleDomainId(defAce.getDefaultAceDomainId());
			}
		} else {
			// For the user and group, always set the domain to null
			defAce.setRoleDomainId(null);
		}
		// Category and name are written after the domain decision, because that decision reads the
		// entry's old category.
		defAce.setCategory(newPrincipal.getPrincipalCategory());
		defAce.setName(newPrincipal.getPrincipalName());
		defaultAceDao.update(defAce);
		visitor.reportProgress(BulkSecurityReportItem
				.builder()
				.category(Category.DEFAULT_ACE)
				.resourceId("" + defAce.getId())
				.name(new BulkSecurityL10n("retire.defaultAce.name", defAce
						.getId()).toString())
				.status(ResultStatus.SUCCESSFUL).severity(Severity.INFO)
				.domain(defAce.getDefaultAceDomainId())
				.description(new BulkSecurityL10n("retire.defaultAce.desc",
						defAce.getName(), defAce.getCategory()).toString())
				.owner(OWNER).build());
	}

	/**
	 * Replace retired principal in aces with new replacing one.
	 * 
	 * @param ace
	 * @param newPrincipal
	 */
	private void changePrincipalOnAce(Ace ace, Principal newPrincipal,
			PrincipalVisitor visitor) {
		List<ResourceInfo> ri = resourceInfoFactory
				.createResourceInfosFromLocalIds(Arrays.asList(ace
						.getResourceId()));

		// True when the replacement is a user or group; these drop any role domain on the ACE.
		boolean isNewPrincipalUserOrGroup = PrincipalCategory.USER.equals(newPrincipal
				.getPrincipalCategory())
				|| PrincipalCategory.GROUP.equals(newPrincipal
						.getPrincipalCategory());
		boolean changeAce = true;

		// An ACE whose resource ID resolves to no resource (held on a collection rather than an
		// artifact) that is a role ACE tied to a domain other than "topLevelDomain" is deleted
		// instead of rewritten when the replacement is a user or group. The WARNING report records
		// that loss.
		if (ri.isEmpty() && isNewPrincipalUserOrGroup) {
			// the ace can be located under non top level domain
			// and we try to assign it to some user or group.
			if (PrincipalCategory.ROLE
					.equals(ace.getCategory()) /* role on non top level domain */
			) {
				if (!"topLevelDomain".equals(ace.getRoleDomainId())) {
					aceDao.delete(ace);
					visitor.reportProgress(BulkSecurityReportItem
							.builder()
							.category(Category.ARTIFACT)
							.resourceId("" + ace.getResourceId())
							.status(ResultStatus.SUCCESSFUL)
							.severity(Severity.WARNING)
							.domain(ace.getRoleDomainId())
							.description(
									new BulkSecurityL10n(
											"retire.ace.collection.nontld",
											ace.getName(), newPrincipal)
											.toString()).owner(OWNER).build());
					// Clearing this flag stops the domain rules and the update below from running
					// for the deleted ACE.
					changeAce = false;
				}
			}
		}
		if (changeAce) {
			// User and group ACEs never carry a role domain, so any previous one is cleared.
			if (isNewPrincipalUserOrGroup) {
				ace.setRoleDomainId(null);
			} else if (ri.isEmpty()) {
				// for the role when ace is on some collection, assign it to
				// the top level domain
				if (ace.getRoleDomainId() == null) {
					ace.setRoleDomainId("topLevelDomain");
				}
			} else {
				// For the role, it is assigned to the domain in which the
				// associated artifact is
				if (!PrincipalCategory.ROLE.equals(ace.getCategory())) {
					ace.setRoleDomainId(ri.get(0).getDomain());
				}
			}
		}

		ace.setCategory(newPrincipal.getPrincipalCategory());
		ace.setName(newPrincipal.getPrincipalName());

		if (changeAce) {
			aceDao.update(ace);
		}

		// Progress is reported only when the resource resolved, because the report needs the
		// artifact's string ID from ri.get(0).
		if (!ri.isEmpty()) {
			visitor.reportProgress(BulkSecurityReportItem
					.builder()
					.category(Category.ARTIFACT)
					.resourceId(ri.get(0).getStringId())
					.status(ResultStatus.SUCCESSFUL)
					.severity(Severity.INFO)
					.domain(ace.getRoleDomainId())
					.description(
							new BulkSecurityL10n("retire.ace.artifact",
									newPrincipal).toString()).owner(OWNER)
					.build());
		}
	}

	/**
	 * Removes user's property shared.user.defaultDomain
	 * 
	 * @param currentPrincipal
	 */
	private void removeUserDefaultDomainProperty(Principal currentPrincipal,
			PrincipalVisitor visitor) {
		removeUserProperty(currentPrincipal, "shared.user.defaultDomain",
				visitor);
	}

	/**
	 * Removes user's property shared.user.primaryOwner
	 * 
	 * @param currentPrincipal
	 */
	private void removePrimaryOwnerProperty(Principal currentPrincipal,
			PrincipalVisitor visitor) {
		removeUserProperty(currentPrincipal, "shared.user.primaryOwner",
				visitor);
	}

	/**
	 * Removes user's property with particular property name
	 * 
	 * @param currentPrincipal
	 * @param propertyName
	 */
	private void removeUserProperty(Principal currentPrincipal,
			String propertyName, PrincipalVisitor visitor) {
		if (PrincipalCategory.USER
				.equals(currentPrincipal.getPrincipalCategory())) {
			// User settings are read in the user scope at "topLevelDomain"; settings under other
			// domains are not touched by this step.
			Scope principalScope = scopeFactory.getUserScope(
					currentPrincipal.getPrincipalName(), "topLevelDomain");
			String oldPropertyValue = (String) configurationFacade
					.getProperty(principalScope, propertyName);
			// Nothing is removed or reported when the property was never set.
			if (oldPropertyValue != null) {
				configurationFacade.removeProperty(principalScope,
						propertyName);
				visitor.reportProgress(BulkSecurityReportItem
						.builder()
						.category(Category.CONFIGURATION)
						.resourceId(propertyName)
						.status(ResultStatus.SUCCESSFUL)
						.severity(Severity.INFO)
						.description(
								new BulkSecurityL10n(
										"retire.configuration.user",
										currentPrincipal).toString()).build());
			}
		}
	}

	/**
	 * Replace retired user with new replacing principal in properties.
	 * Properties in scopes owned by the retired user are removed, properties
	 * referencing him are set to the new principal.
	 * 
	 * @param currentPrincipal
	 *            old principal for replace
	 * @param newPrincipal
	 *            new principal for replace
	 * 
	 */
	private void changeUserProperties(Principal currentPrincipal,
			Principal newPrincipal, PrincipalVisitor visitor) {
		// Every configuration record in every scope is scanned once per retirement.
		Iterable<ConfigurationRecord> cfgIterable = configurationFacade
				.getIterable();
		if (cfgIterable != null) {
			Iterator<ConfigurationRecord> cfgIterator = cfgIterable.iterator();
			if (cfgIterator != null) {
				ConfigurationRecord cfgRecord = null;
				// Changes are collected first and applied only after iteration ends, so the
				// configuration store is not modified while its iterator is open.
				Set<ConfigurationRecord> propertiesToRemove = new HashSet<ConfigurationRecord>();
				Map<ConfigurationRecord, String> propertiesToSet = new HashMap<ConfigurationRecord, String>();

				while (cfgIterator.hasNext()) {
					cfgRecord = cfgIterator.next();
					processConfigurationRecord(currentPrincipal, newPrincipal,
							cfgRecord, propertiesToSet, propertiesToRemove);
				}

				// Removals run before updates. A record marked for removal is never also in the
				// update map, because processConfigurationRecord puts each record into only one of
				// them.
				removeProperties(propertiesToRemove, visitor);

				updateProperties(propertiesToSet, visitor);
			}
		}
	}

	/**
	 * Replace role in known properties, that are referencing role.
	 * 
	 * @param currentPrincipal
	 *            old principal for replace
	 * @param newPrincipal
	 *            new principal for replace
	 * 
	 */
	private void changeKnownProperties(Principal currentPrincipal,
			Principal newPrincipal, PrincipalVisitor visitor) {
		Iterable<ConfigurationRecord> cfgIterable = configurationFacade
				.getIterable();
		if (cfgIterable != null) {
			Iterator<ConfigurationRecord> cfgIterator = cfgIterable.iterator();
			if (cfgIterator != null) {
				Map<ConfigurationRecord, String> propertiesToSet = new HashMap<ConfigurationRecord, String>();
				while (cfgIterator.hasNext()) {
					ConfigurationRecord cfgRecord = cfgIterator.next();
					// Only the default UI role property is checked, and only when a role is being
					// retired and the property currently holds that role's name.
					if (FPK_DEFAULTUI_ROLE.equals(cfgRecord.getName())) {
						if (PrincipalCategory.ROLE.equals(currentPrincipal
								.getPrincipalCategory())) {
							if (currentPrincipal.getPrincipalName().equals(
									cfgRecord.getValueHolder().getString())) {
								if (PrincipalCategory.ROLE.equals(newPrincipal
										.getPrincipalCategory())) {
									propertiesToSet.put(cfgRecord,
											newPrincipal.getPrincipalName());
								} else {
									// When the role is replaced by a non-role principal, the
									// property falls back to "Provider" instead of holding a user
									// or group name.
									propertiesToSet.put(cfgRecord, "Provider");
								}
							}
						}

					}
				}

				updateProperties(propertiesToSet, visitor);
			}
		}
	}

	/**
	 * Process particual configuration property and specify whenever it should
	 * be removed or updated with new principal name
	 * 
	 * @param currentPrincipal
	 *            old principal for replace
	 * @param newPrincipal
	 *            new principal for replace
	 * @param cfgRecord
	 * @param propertiesToSet
	 * @param propertiesToRemove
	 */
	private void processConfigurationRecord(Principal currentPrincipal,
			Principal newPrincipal, ConfigurationRecord cfgRecord,
			Map<ConfigurationRecord, String> propertiesToSet,
			Set<ConfigurationRecord> propertiesToRemove) {
		// Only a retiring user changes generic properties. Group and role retirements reach
		// configuration only through changeKnownProperties.
		if (PrincipalCategory.USER
				.equals(currentPrincipal.getPrincipalCategory())) {
			// Every property in a scope owned by the retired user is removed, whatever its value.
			// For example, the retired user's own UI settings disappear instead of moving to the
			// new principal.
			if (currentPrincipal.getPrincipalName().equals(
					((ConfigurationScope) cfgRecord.getScope()).getOwner())) {
				// user is private owner of property
				propertiesToRemove.add(cfgRecord);
			} else if (PropertyType.STRING.equals(cfgRecord.getValueHolder()
					.getPropertyType())
					&& cfgRecord.getValueHolder().getString() != null) {
				// if property type is string and value of property is name of
				// user
				if ((cfgRecord.getValueHolder().getString()
						.equals(currentPrincipal.getPrincipalName()) && PrincipalCategory.USER
						.equals(currentPrincipal.getPrincipalCategory()))
						|| cfgRecord.getValueHolder().getString()
								.startsWith("_sstntgrp:")
						|| cfgRecord.getValueHolder().getString()
								.startsWith("_sstntrl:")) {
					Principal cfgPrincipal = OwnerNameCodec
							.decodeOwnerName2Principal(cfgRecord
									.getValueHolder().getString());
					if (currentPrincipal.equals(cfgPrincipal)) {
						// The new value is written in owner-name encoding, so a role or group
						// replacement gets its prefix.
						propertiesToSet.put(cfgRecord,
								OwnerNameCodec
										.encodePrincipalAsOwnerName(newPrincipal));
					}
				}
			}
		}
	}

	/**
	 * Remove configuration properties
	 * 
	 * @param propertiesToRemove
	 *            list of configuration entries to be removed
	 */
	private void removeProperties(Set<ConfigurationRecord> propertiesToRemove,
			PrincipalVisitor visitor) {
		if (!propertiesToRemove.isEmpty()) {
			for (ConfigurationRecord record : propertiesToRemove) {
				removeConfigurationRecord(record, visitor);
			}
		}
	}

	/**
	 * Update registry properties
	 * 
	 * @param propertiesToSet
	 *            list of entries to set
	 */
	private void updateProperties(
			Map<ConfigurationRecord, String> propertiesToSet,
			PrincipalVisitor visitor) {
		if (!propertiesToSet.isEmpty()) {
			Iterator<Map.Entry<ConfigurationRecord, String>> entryIterator = propertiesToSet
					.entrySet().iterator();
			if (entryIterator != null) {
				Map.Entry<ConfigurationRecord, String> entry = null;
				while (entryIterator.hasNext()) {
					entry = entryIterator.next();
					updateConfigurationRecord(entry.getKey(),
							entry.getValue(), visitor);
				}
			}
		}
	}

	/**
	 * Remove registry entry
	 * 
	 * @param cfgRecord
	 *            configurationRecord to be removed
	 */
	private void removeConfigurationRecord(ConfigurationRecord cfgRecord,
			PrincipalVisitor visitor) {
		// Null records are ignored without a report.
		if (cfgRecord != null) {
			configurationFacade.removeProperty(cfgRecord.getScope(),
					cfgRecord.getName());
			visitor.reportProgress(BulkSecurityReportItem
					.builder()
					.category(Category.CONFIGURATION)
					.resourceId(cfgRecord.getName())
					.status(ResultStatus.SUCCESSFUL)
					.severity(Severity.INFO)
					.description(
							new BulkSecurityL10n(
									"retire.configuration.remove", cfgRecord
											.getName()).toString()).build());
		}
	}

	/**
	 * Update registry entry
	 * 
	 * @param cfgRecord
	 *            configurationRecord to be updated
	 * @param value
	 *            new value of property
	 */
	private void updateConfigurationRecord(ConfigurationRecord cfgRecord,
			String value, PrincipalVisitor visitor) {
		if (cfgRecord != null) {
			configurationFacade.setProperty(cfgRecord.getScope(),
					cfgRecord.getName(), value);
			visitor.reportProgress(BulkSecurityReportItem
					.builder()
					.category(Category.CONFIGURATION)
					.resourceId(cfgRecord.getName())
					.status(ResultStatus.SUCCESSFUL)
					.severity(Severity.INFO)
					.description(
							new BulkSecurityL10n(
									"retire.configuration.update", cfgRecord
											.getName(), value).toString())
					.build());
		}
	}

	/**
	 * Change role assignment. The retired principal is removed from its roles
	 * and the new one is assigned to them.
	 * 
	 * @param currentPrincipal
	 *            old principal for replace
	 * @param newPrincipal
	 *            new principal for replace
	 */
	private void changePrincipalInRoles(Principal currentPrincipal,
			Principal newPrincipal, PrincipalVisitor visitor) {
		List<Domain> domainList = domainService.listDomains();
		Set<String> roleCPAssignmentByDomain = null;
		Set<String> roleNPAssignmentByDomain = null;

		for (Domain domain : domainList) {
			roleCPAssignmentByDomain = roleManager.getAssignedRoles(
					currentPrincipal, domain.getDomainId());
			// Domains where the retired principal holds no role are skipped without asking about
			// the new principal.
			if (roleCPAssignmentByDomain != null
					&& !roleCPAssignmentByDomain.isEmpty()) {
				roleNPAssignmentByDomain = roleManager.getAssignedRoles(
						newPrincipal, domain.getDomainId());

				for (String roleId : roleCPAssignmentByDomain) {
					// The retired principal always loses the role. The replacement gains it only
					// if it doesn't already hold it in this domain, so no duplicate assignment or
					// duplicate report is made.
					roleManager.removeFromRole(roleId, currentPrincipal,
							domain.getDomainId());
					// A null assignment set for the new principal means nothing is assigned here,
					// although the removal above has already happened.
					if (roleNPAssignmentByDomain != null
							&& !roleNPAssignmentByDomain.contains(roleId)) {
						roleManager.assignToRole(roleId, newPrincipal, domain
								.getDomainId());
						visitor.reportProgress(BulkSecurityReportItem
								.builder()
								.category(Category.ROLE)
								.resourceId(roleId)
								.domain(domain.getDomainId())
								.status(ResultStatus.SUCCESSFUL)
								.severity(Severity.INFO)
								.description(
										new BulkSecurityL10n(
												"retire.role.assignment",
												newPrincipal, roleId, domain
														.getDomainId())
												.toString()).build());
					}
				}
			}
		}
	}

	/**
	 * Change user in groups he is member of during the replacement. Local group
	 * removes user, external groups remains untouched
	 * 
	 * @param currentPrincipal
	 * @param newPrincipal
	 */
	private void processUserPrincipalInGroups(Principal currentPrincipal,
			Principal newPrincipal, PrincipalVisitor visitor) {

		// Group membership is looked up by user name; only users reach this point.
		GroupList groupList = groupApi.where_amI(currentPrincipal
				.getPrincipalName());
		if (groupList != null && groupList.getGroupInfoArrayList() != null
				&& !groupList.getGroupInfoArrayList().isEmpty()) {
			UserInfoArrayList userInfoArrayList = null;
			try {
				userInfoArrayList = new UserInfoArrayList(new UserInfo(
						currentPrincipal.getPrincipalName()));
			} catch (InvalidParameterException ipe) {
				// If the user name is not accepted for the request, one FAILED item is reported
				// and no group is changed.
				visitor.reportProgress(BulkSecurityReportItem.builder()
						.category(Category.GROUP)
						.resourceId(currentPrincipal.getPrincipalName())
						.status(ResultStatus.FAILED).severity(Severity.ERROR)
						.description(ipe.toString()).build());
				return;
			}

			GroupList newPgroupList = null;
			UserInfoArrayList newPuserInfoArrayList = null;
			// Only a user replacement is added to groups. For a group or role replacement,
			// newPuserInfoArrayList stays null and the retired user is only removed.
			if (PrincipalCategory.USER.equals(newPrincipal
					.getPrincipalCategory())) {
				newPgroupList = groupApi.where_amI(newPrincipal
						.getPrincipalName());

				try {
					newPuserInfoArrayList = new UserInfoArrayList(new UserInfo(
							newPrincipal.getPrincipalName()));
				} catch (InvalidParameterException ipe) {
					// A rejected replacement name aborts the whole group step before any group is
					// touched.
					visitor.reportProgress(BulkSecurityReportItem.builder()
							.category(Category.GROUP)
							.resourceId(newPrincipal.getPrincipalName())
							.status(ResultStatus.FAILED)
							.severity(Severity.ERROR)
							.description(ipe.toString()).build());
					return;
				}
			}

			GroupInfo groupInfo = null;
			for (int index = 0; index < groupList.getGroupInfoArrayList().size(); index++) {
				groupInfo = groupList.getGroupInfoArrayList().get(index);
				// External groups are skipped; only local groups are edited.
				if (!groupInfo.getExternal()) {
					removeUserFromGroup(userInfoArrayList, groupInfo,
							currentPrincipal.getPrincipalName(), visitor);
					if (newPuserInfoArrayList != null) {
						// The replacement is added only to groups it is not already in. This uses
						// the membership list fetched before the loop.
						if (!isUserInGroup(groupInfo.getName(), newPgroupList)) {
							addUserToGroup(newPuserInfoArrayList, groupInfo,
									newPrincipal.getPrincipalName(), visitor);
						}
					}
				}

			}
		}
	}

	/**
	 * Test is user in intended group
	 * 
	 * @param groupName
	 *            name of group
	 * @param groupList
	 *            list of groups
	 * @return user is member of group
	 */
	private boolean isUserInGroup(String groupName, GroupList groupList) {
		// Null or empty input counts as not a member.
		if (groupName != null && groupList != null
				&& groupList.getGroupInfoArrayList() != null
				&& !groupList.getGroupInfoArrayList().isEmpty()) {
			GroupInfo groupInfo = null;
			for (int index = 0; index < groupList.getGroupInfoArrayList()
					.size(); index++) {
				groupInfo = groupList.getGroupInfoArrayList().get(index);
				if (groupName.equals(groupInfo.getName())) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Remove user from group
	 * 
	 * @param userInfoArrayList
	 *            retired user
	 * @param groupInfo
	 *            group to remove user from
	 */
	private void removeUserFromGroup(UserInfoArrayList userInfoArrayList,
			GroupInfo groupInfo, String userName, PrincipalVisitor visitor) {
		if (groupInfo != null) {
			// Built-in system groups are skipped with no report, since membership there is not
			// managed per user.
			if ("system#everyone".equals(groupInfo.getName())
					|| "system#registered".equals(groupInfo.getName())
					|| "system#intranet".equals(groupInfo.getName())) {
				return;
			}
			try {
				groupApi.remove_user(groupInfo.getName(), userInfoArrayList);
				visitor.reportProgress(BulkSecurityReportItem
						.builder()
						.category(Category.GROUP)
						.resourceId(groupInfo.getName())
						.status(ResultStatus.SUCCESSFUL)
						.severity(Severity.INFO)
						.description(
								new BulkSecurityL10n("retire.group.remove",
										userName, groupInfo.getName())
										.toString()).build());
			} catch (LocalizedGroupException lge) {
				visitor.reportProgress(BulkSecurityReportItem
						.builder()
						.category(Category.GROUP)
						.resourceId(groupInfo.getName())
						.status(ResultStatus.FAILED)
						.severity(Severity.ERROR)
						.description(lge.toString()).build());
			}
		}
	}

	/**
	 * Add user to group
	 * 
	 * @param newPuserInfoArrayList
	 *            replacing user
	 * @param groupInfo
	 *            group to add user into
	 */
	private void addUserToGroup(UserInfoArrayList newPuserInfoArrayList,
			GroupInfo groupInfo, String userName, PrincipalVisitor visitor) {
		if (groupInfo != null) {
			try {
				groupApi.add_user(groupInfo.getName(), newPuserInfoArrayList);
				visitor.reportProgress(BulkSecurityReportItem
						.builder()
						.category(Category.GROUP)
						.resourceId(groupInfo.getName())
						.status(ResultStatus.SUCCESSFUL)
						.severity(Severity.INFO)
						.description(
								new BulkSecurityL10n("retire.group.add",
										userName, groupInfo.getName())
										.toString()).build());
			} catch (LocalizedGroupException lge) {
				visitor.reportProgress(BulkSecurityReportItem
						.builder()
						.category(Category.GROUP)
						.resourceId(groupInfo.getName())
						.status(ResultStatus.FAILED)
						.severity(Severity.ERROR)
						.description(lge.toString()).build());
			}
		}
	}

}
