/*
 * Exposes authentication endpoints under /auth, and only when cy.model.security.enable is "true".
 * Login and token refresh are delegated to CyAuthService. getInfo and getRouters take the current
 * user's id from CyUserUtil's authentication context, then query the user, role and menu services
 * to build the client's profile and route tree. register and refreshAndGetAuthenticationToken
 * carry no request mapping of their own.
 */
package org.ralneria.core.controller;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;

import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.ralneria.common.component.CyGlobal;
import org.ralneria.core.result.CyResult;
import org.ralneria.core.service.CyAuthService;
import org.ralneria.core.util.CyResultGenUtil;
import org.ralneria.core.util.CyUserUtil;
import org.ralneria.sys.log.service.SysLoginInfoService;
import org.ralneria.sys.rbac.menu.service.SysMenuRbacService;
import org.ralneria.sys.wbac.menu.entity.SysMenu;
import org.ralneria.sys.wbac.menu.service.SysMenuService;
import org.ralneria.sys.wbac.role.entity.SysRole;
import org.ralneria.sys.wbac.role.service.SysRoleService;
import org.ralneria.sys.wbac.user.dto.UserInfoDTO;
import org.ralneria.sys.wbac.user.entity.SysUser;
import org.ralneria.sys.wbac.user.service.SysUserService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * controller 抽出接口,只保留请求映射功能,具体实现转到service层处理
 * 
 *
 */
@RestController
@RequestMapping("/auth")
@ConditionalOnProperty(prefix = "cy.model.security", name = "enable", havingValue = "true")
public class CyAuthController {

	/**
	 * The header that holds the token; it defaults to "Authorization" when jwt.header is not
	 * configured.
	 */
	@Value("${jwt.header:Authorization}")
	private String tokenHeader;

	/**
	 * This has no default, so the cy.model.permission placeholder must resolve or the bean cannot
	 * be created.
	 */
	@Value("${cy.model.permission}")
	private String permission;

	@Autowired
	private CyAuthService authenticationServiceImpl;

	/**
	 * These optional beans may be absent, but getInfo and getRouters call them without null
	 * checks, so those endpoints need them present.
	 */
	@Autowired(required = false)
	private SysUserService sysUserService;

	@Autowired(required = false)
	private SysMenuService sysMenuService;

	@Autowired(required = false)
	private SysRoleService sysRoleService;

	@Autowired(required = false)
	private SysMenuRbacService sysMenuRbacService;

	@Autowired(required = false)
	private SysLoginInfoService sysLoginInfoService;

	@Autowired
	private CyGlobal global;

	/**
	 * login.
	 *
	 * @param username a {@link java.lang.String} object.
	 * @param password a {@link java.lang.String} object.
	 * @return a {@link org.ralneria.core.result.CyResult} object.
	 */
	@ApiImplicitParams({
			@ApiImplicitParam(name = "username", value = "用户名", required = true, dataType = "varchar"),
			@ApiImplicitParam(name = "password", value = "密码", required = true, dataType = "varchar") })
	@PostMapping(value = "${jwt.route.authentication.path:/login}")
	public CyResult login(@RequestParam(value = "username") String username,
			@RequestParam(value = "password") String password) {

		// The login path defaults to /login under /auth. The token the service returns becomes the
		// data of a success result.
		final String token = authenticationServiceImpl.login(username, password);

		return CyResultGenUtil.genSuccessResult(token);
	}

	/**
	 * register.
	 *
	 * @param addedUser a {@link SysUser} object.
	 * @return a {@link org.ralneria.core.result.CyResult} object.
	 */
	public CyResult register(SysUser addedUser) {
		authenticationServiceImpl.register(addedUser);
		return CyResultGenUtil.genSuccessResult();
	}

	/**
	 * refreshAndGetAuthenticationToken.
	 *
	 * @param request a {@link HttpServletRequest} object.
	 * @return a {@link org.springframework.http.ResponseEntity} object.
	 */
	public ResponseEntity<?> refreshAndGetAuthenticationToken(HttpServletRequest request) {
		// If the header is missing, this is null and is passed on to refresh unchanged.
		String token = request.getHeader(tokenHeader);
		// 刷新已经存在的Token, 不需要重新获取用户的信息
		String refreshedToken = authenticationServiceImpl.refresh(token);
		// When refresh yields null, the caller gets a 400 with an empty body; otherwise a 200
		// whose body is the new token.
		if (refreshedToken == null) {
			return ResponseEntity.badRequest().body(null);
		} else {
			return ResponseEntity.ok(refreshedToken);
		}
	}

	/**
	 * user info.
	 *
	 * @return a {@link org.ralneria.core.result.CyResult} object.
	 */
	@GetMapping(value = "/getInfo")
	public CyResult getInfo() {

		SysUser user = new SysUser();
		// Integer.valueOf throws NumberFormatException if the authenticated id is not numeric.
		user.setBusinessId(Integer.valueOf(CyUserUtil.getAuthenBusinessId()));
		user.setUsername(CyUserUtil.getAuthenUsername());
		user = sysUserService.getInfo();
		// The password is blanked so it never goes out in the response.
		user.setPassword("");

		// A non-empty avatar is turned into a full address by prefixing the base discovery
		// address; an empty one is left as is.
		if (StringUtils.isNotEmpty(user.getAvatar()))
			user.setAvatar(global.getBaseDiscovery() + user.getAvatar());

		// Roles and permission strings are both looked up from the same user object and packed
		// with it into one UserInfoDTO.
		List<SysRole> roles = sysRoleService.queryByUserNameP(user);
		Set<String> permissions = sysMenuService.queryByUsernameP(user);
		UserInfoDTO userInfo = new UserInfoDTO();
		userInfo.setUser(user);
		userInfo.setRoles(roles);
		userInfo.setPermissions(permissions);
		return CyResultGenUtil.genSuccessResult(userInfo);
	}
	
	
	/**
	 * 根据用户ID查询菜单
	 * 
	 * @return 菜单列表
	 */
	@GetMapping("/getRouters")
	public CyResult getRouters() {
		// The authenticated id string is parsed to a Long; a non-numeric id throws
		// NumberFormatException.
		Long userId = Long.valueOf(CyUserUtil.getAuthenBusinessId());
		List<SysMenu> menus = sysMenuService.selectMenuTreeByUserId(userId);
		// The flat menu list for the user is turned by buildMenus into the router structure the
		// client receives.
		return CyResultGenUtil.genSuccessResult(sysMenuService.buildMenus(menus));
	}
}
