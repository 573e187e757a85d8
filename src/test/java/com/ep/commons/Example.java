/*
 * Runnable demo that boots CommonsConfig in a standalone web context, registers the account and
 * password given as the two arguments, logs in with them and prints the user's id, initials and
 * primary organ name before closing the context.
 */
package com.ep.commons;

import com.ep.commons.config.CommonsConfig;
import com.ep.commons.domain.model.User;
import com.ep.commons.domain.service.OrganService;
import com.ep.commons.domain.service.UserService;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;

/**
 * 示例: 扮演 Web 应用, 注册并登录参数给出的账号
 */
public class Example {

	public static void main(String[] args) {
		AnnotationConfigWebApplicationContext context = new AnnotationConfigWebApplicationContext();
		// Supplies a servlet context before refresh, since no container provides one here.
		context.setServletContext(new MockServletContext());
		context.register(CommonsConfig.class);
		context.refresh();
		// Binds a mock request to this thread so code reading the current request through
		// RequestContextHolder finds one.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest()));
		UserService userService = context.getBean(UserService.class);
		User user = new User();
		// Needs two arguments; fewer throw ArrayIndexOutOfBoundsException.
		user.setAccount(args[0]);
		user.setPassword(args[1]);
		userService.register(user);
		// Login uses a separate object holding only the account and the plain password.
		User login = new User();
		login.setAccount(args[0]);
		login.setPassword(args[1]);
		User u = userService.getByAccountPswd(login);
		// The organ name comes from a second lookup by the primary organ id that registration left
		// on the user.
		System.out.println("id=" + u.getId() + " spell=" + u.getSpell() + " organ=" + context.getBean(OrganService.class).get(u.getPrimaryOrganId()).getName());
		context.close();
	}
}
