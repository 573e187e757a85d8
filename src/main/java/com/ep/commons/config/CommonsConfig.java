/*
 * Spring setup for the shared domain layer: values from commons.properties feed a JDBC data
 * source, which backs a Hibernate session factory over the model package, which in turn backs a
 * transaction manager. An advisor wraps every public method of types in the service package in a
 * transaction, so DAO calls made from those services share one current session. Class-based
 * proxies let tests and callers inject services by their concrete class.
 */
package com.ep.commons.config;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.springframework.aop.Advisor;
import org.springframework.aop.aspectj.AspectJExpressionPointcut;
import org.springframework.aop.support.DefaultPointcutAdvisor;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.orm.hibernate5.LocalSessionFactoryBean;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.springframework.transaction.interceptor.MatchAlwaysTransactionAttributeSource;
import org.springframework.transaction.interceptor.TransactionInterceptor;

/**
 * 公共模块的 Spring 配置, 由 Web 应用加载
 */
@Configuration
@ComponentScan("com.ep.commons.domain")
@EnableAspectJAutoProxy(proxyTargetClass = true)
@EnableTransactionManagement
@PropertySource("classpath:commons.properties")
public class CommonsConfig {

	@Bean
	public DataSource dataSource(Environment env) {
		// DriverManagerDataSource opens a fresh connection for each request, with no pooling.
		return new DriverManagerDataSource(env.getProperty("jdbc.url"), env.getProperty("jdbc.username"), env.getProperty("jdbc.password"));
	}

	@Bean
	public LocalSessionFactoryBean sessionFactory(DataSource dataSource, Environment env) {
		LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
		factory.setDataSource(dataSource);
		factory.setPackagesToScan("com.ep.commons.domain.model");
		// Properties.setProperty rejects a null value, so hibernate.hbm2ddl.auto must be defined
		// in commons.properties or context startup fails.
		factory.getHibernateProperties().setProperty("hibernate.hbm2ddl.auto", env.getProperty("hibernate.hbm2ddl.auto"));
		// Makes JDBC-style ? parameters zero-based, matching findBySQL, which binds its first
		// argument at position 0.
		factory.getHibernateProperties().setProperty("hibernate.query.sql.jdbc_style_params_base", "true");
		return factory;
	}

	@Bean
	public HibernateTransactionManager transactionManager(SessionFactory sessionFactory) {
		// Its sessionFactory argument is the object produced by the LocalSessionFactoryBean above.
		return new HibernateTransactionManager(sessionFactory);
	}

	/**
	 * service 包的每个 public 方法都在事务中执行
	 */
	@Bean
	public Advisor serviceTransactionAdvisor(HibernateTransactionManager transactionManager) {
		AspectJExpressionPointcut pointcut = new AspectJExpressionPointcut();
		// Matches public methods of types directly in the service package but not its subpackages;
		// MatchAlwaysTransactionAttributeSource gives each the default attributes, joining or
		// starting a transaction and rolling back on runtime exceptions.
		pointcut.setExpression("execution(public * com.ep.commons.domain.service.*.*(..))");
		return new DefaultPointcutAdvisor(pointcut, new TransactionInterceptor(transactionManager, new MatchAlwaysTransactionAttributeSource()));
	}
}
