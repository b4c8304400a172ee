// Launcher of the Jira host stand-in: plays the host's part so that the plug-in can be started and used here.
package jirahost;

import com.atlassian.audit.api.AuditService;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.greenhopper.manager.rapidview.RapidViewManager;
import com.atlassian.greenhopper.service.sprint.SprintManager;
import com.atlassian.jira.bc.project.component.ProjectComponentManager;
import com.atlassian.jira.application.ApplicationRoleManager;
import com.atlassian.jira.avatar.AvatarService;
import com.atlassian.jira.bc.project.version.VersionService;
import com.atlassian.jira.bc.user.UserService;
import com.atlassian.jira.bc.user.search.UserSearchService;
import com.atlassian.jira.config.IssueTypeManager;
import com.atlassian.jira.config.StatusCategoryManager;
import com.atlassian.jira.config.StatusManager;
import com.atlassian.jira.config.util.DefaultJiraHome;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.customfields.impl.AbstractCustomFieldType;
import com.atlassian.jira.entity.property.JsonEntityPropertyManager;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.search.SearchRequestManager;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.groups.GroupManager;
import com.atlassian.jira.security.request.SupportedMethods;
import com.atlassian.jira.user.UserKeyService;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.user.util.UserUtil;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.web.action.JiraWebActionSupport;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.scheduler.SchedulerService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import javax.sql.DataSource;
import javax.ws.rs.Path;
import javax.ws.rs.ext.Provider;
import javax.xml.parsers.DocumentBuilderFactory;

import org.glassfish.jersey.server.ContainerFactory;
import org.glassfish.jersey.server.ResourceConfig;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.app.event.implement.EscapeHtmlReference;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;
import org.h2.jdbcx.JdbcDataSource;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class JiraHost implements AutoCloseable
{
    /** What the plug-in imports from Jira. */
    private static final Class<?>[] HOST_COMPONENTS = {
            SchedulerService.class,
            JiraAuthenticationContext.class,
            AuditService.class,
            UserService.class,
            UserUtil.class,
            GroupManager.class,
            ApplicationRoleManager.class,
            UserKeyService.class,
            UserManager.class,
            UserSearchService.class,
            AvatarService.class,
            ProjectManager.class,
            VersionService.class,
            IssueManager.class,
            JsonEntityPropertyManager.class,
            SearchRequestManager.class,
            StatusCategoryManager.class,
            SprintManager.class,
            CustomFieldManager.class,
            GlobalPermissionManager.class,
            EventPublisher.class,
            ProjectComponentManager.class,
            IssueTypeManager.class,
            StatusManager.class,
            RapidViewManager.class,
    };

    private static final String DOWNLOADS = "/download/resources/";

    private final AnnotationConfigApplicationContext context;
    private final HttpServer server;

    private JiraHost(final AnnotationConfigApplicationContext context, final HttpServer server)
    {
        this.context = context;
        this.server = server;
    }

    public static void main(final String[] args) throws Exception
    {
        final JiraHost host = start();
        System.out.println("Jira stand-in started at http://localhost:" + host.port());
    }

    public static JiraHost start() throws Exception
    {
        final File home = new File(new DefaultJiraHome().getHomePath());
        home.mkdirs();
        final int port = Integer.getInteger("jira.port", 2990);
        final String dbUrl = System.getProperty("jira.db.url", "jdbc:h2:file:" + new File(home, "db/jira").getAbsolutePath() + ";DB_CLOSE_DELAY=-1");

        final JdbcDataSource dataSource = new JdbcDataSource();
        dataSource.setURL(dbUrl);
        applySchema(dataSource);

        final JiraData jiraData = JiraData.load(new File(home, "jira-data.json"));
        final Document descriptor = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(JiraHost.class.getResourceAsStream("/atlassian-plugin.xml"));

        final AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.registerBean(DataSource.class, () -> dataSource);
        context.registerBean(JiraData.class, () -> jiraData);
        final PluginAccessor pluginAccessor = new PluginAccessor(Set.of(descriptor.getDocumentElement().getAttribute("key")));
        context.registerBean(PluginAccessor.class, () -> pluginAccessor);
        final I18nHelper i18nHelper = new I18nHelper(i18n(descriptor));
        context.registerBean(I18nHelper.class, () -> i18nHelper);
        for (final Class<?> component : HOST_COMPONENTS)
        {
            context.registerBean(component);
        }
        context.scan("com.atlassian.rm", "com.radiantminds");
        context.refresh();
        final Map<String, Map<String, String>> fieldTemplates = customFieldTypes(context, descriptor);
        for (final String name : context.getBeanDefinitionNames())
        {
            if (name.startsWith("com.atlassian.rm") || name.startsWith("com.radiantminds"))
            {
                System.out.println("plug-in bean: " + name);
            }
        }

        final HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        final NodeList rests = descriptor.getElementsByTagName("rest");
        for (int i = 0; i < rests.getLength(); i++)
        {
            final Element rest = (Element) rests.item(i);
            // Only the declared version is mounted; Jira also answers a REST module under the
            // version latest.
            final String path = "/rest" + rest.getAttribute("path") + "/" + rest.getAttribute("version");
            server.createContext(path, authenticated(context, restHandler(context, rest)));
        }
        server.createContext("/secure/", authenticated(context, webActions(context, descriptor)));
        final IssueEndpoint issueEndpoint = new IssueEndpoint(jiraData, context.getBean(EventPublisher.class));
        server.createContext(IssueEndpoint.PATH, authenticated(context, issueEndpoint));
        server.createContext(IssuePage.PATH, authenticated(context, new IssuePage(jiraData, issueEndpoint, fieldTemplates)));
        server.createContext(DOWNLOADS, downloads(descriptor));
        server.start();
        return new JiraHost(context, server);
    }

    public AnnotationConfigApplicationContext context()
    {
        return context;
    }

    public int port()
    {
        return server.getAddress().getPort();
    }

    @Override
    public void close()
    {
        server.stop(0);
        context.close();
    }

    private static void applySchema(final DataSource dataSource) throws Exception
    {
        try (InputStream schema = JiraHost.class.getResourceAsStream("/schema.sql");
             Connection connection = dataSource.getConnection();
             Statement statement = connection.createStatement())
        {
            final String script = new String(schema.readAllBytes(), StandardCharsets.UTF_8).lines()
                    .filter(line -> !line.startsWith("--")).collect(Collectors.joining("\n"));
            for (final String sql : script.split(";"))
            {
                if (!sql.isBlank())
                {
                    statement.execute(sql);
                }
            }
        }
    }

    /**
     * The descriptor's custom field types, created with constructor injection from the context, each keyed
     * {@code <plugin key>:<module key>} and given to the custom fields of that type key; their velocity
     * resources by type key.
     */
    private static Map<String, Map<String, String>> customFieldTypes(final AnnotationConfigApplicationContext context,
            final Document descriptor)
    {
        final Map<String, Map<String, String>> templates = new HashMap<>();
        final NodeList modules = descriptor.getElementsByTagName("customfield-type");
        for (int i = 0; i < modules.getLength(); i++)
        {
            final Element module = (Element) modules.item(i);
            final AbstractCustomFieldType<?, ?> type = (AbstractCustomFieldType<?, ?>) context.getAutowireCapableBeanFactory()
                    .createBean(loadClass(module.getAttribute("class")));
            type.setKey(descriptor.getDocumentElement().getAttribute("key") + ":" + module.getAttribute("key"));
            context.getBean(JiraData.class).customFields.stream().filter(field -> type.getKey().equals(field.getCustomFieldTypeKey()))
                    .forEach(field -> field.setCustomFieldType(type));
            templates.put(type.getKey(), resources(module, "velocity").stream()
                    .collect(Collectors.toMap(resource -> resource.getAttribute("name"), resource -> resource.getAttribute("location"))));
        }
        return templates;
    }

    /**
     * {@code /download/resources/<plugin key>:<module key>/<name>}: the descriptor's download resources, from the
     * class path, without logging in.
     */
    private static HttpHandler downloads(final Document descriptor)
    {
        final Map<String, String> locations = new HashMap<>();
        for (final Element resource : resources(descriptor.getDocumentElement(), "download"))
        {
            locations.put(DOWNLOADS + descriptor.getDocumentElement().getAttribute("key") + ":"
                    + ((Element) resource.getParentNode()).getAttribute("key") + "/" + resource.getAttribute("name"),
                    resource.getAttribute("location"));
        }
        return exchange -> {
            final String location = locations.get(exchange.getRequestURI().getPath());
            try (InputStream in = location == null ? null : JiraHost.class.getResourceAsStream("/" + location))
            {
                if (in == null)
                {
                    respond(exchange, 404, "No such resource");
                    return;
                }
                exchange.getResponseHeaders().add("Content-Type", URLConnection.guessContentTypeFromName(location));
                respond(exchange, 200, in.readAllBytes());
            }
        };
    }

    /** The texts of the descriptor's i18n resources. */
    private static Properties i18n(final Document descriptor) throws Exception
    {
        final Properties texts = new Properties();
        for (final Element resource : resources(descriptor.getDocumentElement(), "i18n"))
        {
            // Only the base properties file is read, whereas Jira also picks the variant for the
            // user's locale.
            try (InputStream in = JiraHost.class.getResourceAsStream(
                    "/" + resource.getAttribute("location").replace('.', '/') + ".properties"))
            {
                texts.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        }
        return texts;
    }

    /** The {@code resource} elements of that type under the parent. */
    private static List<Element> resources(final Element parent, final String type)
    {
        final List<Element> resources = new ArrayList<>();
        final NodeList elements = parent.getElementsByTagName("resource");
        for (int i = 0; i < elements.getLength(); i++)
        {
            final Element resource = (Element) elements.item(i);
            if (type.equals(resource.getAttribute("type")))
            {
                resources.add(resource);
            }
        }
        return resources;
    }

    /** The plug-in's resources and providers in the packages the REST module names, as beans of its context. */
    private static HttpHandler restHandler(final AnnotationConfigApplicationContext context, final Element rest)
    {
        final ResourceConfig config = new ResourceConfig();
        final ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AnnotationTypeFilter(Path.class));
        scanner.addIncludeFilter(new AnnotationTypeFilter(Provider.class));
        final NodeList packages = rest.getElementsByTagName("package");
        for (int i = 0; i < packages.getLength(); i++)
        {
            for (final BeanDefinition definition : scanner.findCandidateComponents(packages.item(i).getTextContent().trim()))
            {
                final Class<?> type = loadClass(definition.getBeanClassName());
                final Object bean = context.getBeanNamesForType(type).length > 0 ? context.getBean(type)
                        : context.getAutowireCapableBeanFactory().createBean(type);
                config.register(bean);
            }
        }
        return ContainerFactory.createContainer(HttpHandler.class, config);
    }

    /**
     * {@code /secure/<alias>.jspa}: the descriptor's web action of that alias, created with constructor
     * injection from the context; {@code execute()}'s result picks the view, rendered by Velocity with
     * {@code $action}.
     */
    private static HttpHandler webActions(final AnnotationConfigApplicationContext context, final Document descriptor)
    {
        final Map<String, Element> actions = new HashMap<>();
        final NodeList elements = descriptor.getElementsByTagName("action");
        for (int i = 0; i < elements.getLength(); i++)
        {
            final Element action = (Element) elements.item(i);
            actions.put(action.getAttribute("alias"), action);
        }
        final VelocityEngine velocity = velocity(false);
        return exchange -> {
            final String path = exchange.getRequestURI().getPath();
            // A suffix of the form alias!command, which Jira routes to that command's method, is
            // not split off, so such a request finds no action.
            final Element action = actions.get(path.substring("/secure/".length()).replaceFirst("\\.jspa$", ""));
            if (action == null)
            {
                respond(exchange, 404, "No such action");
                return;
            }
            final Class<?> type = loadClass(action.getAttribute("name"));
            if (!supportsMethod(type, exchange.getRequestMethod()))
            {
                respond(exchange, 405, "Method not allowed");
                return;
            }
            try
            {
                // Request parameters are not passed to the action's setters as Jira's action
                // framework does, so the action sees only its injected components.
                final JiraWebActionSupport instance = (JiraWebActionSupport) context.getAutowireCapableBeanFactory().createBean(type);
                final String view = views(action).get(instance.execute());
                if (view == null)
                {
                    respond(exchange, 503, "No view for this result");
                    return;
                }
                final VelocityContext velocityContext = new VelocityContext();
                velocityContext.put("action", instance);
                final StringWriter page = new StringWriter();
                velocity.getTemplate(view, "UTF-8").merge(velocityContext, page);
                exchange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
                respond(exchange, 200, page.toString());
            }
            catch (Exception e)
            {
                respond(exchange, 500, String.valueOf(e));
            }
        };
    }

    /** Templates from the class path; with {@code escapeHtml}, every reference inserted is HTML-escaped, as Jira does. */
    static VelocityEngine velocity(final boolean escapeHtml)
    {
        final VelocityEngine velocity = new VelocityEngine();
        velocity.setProperty(RuntimeConstants.RESOURCE_LOADERS, "class");
        velocity.setProperty("resource.loader.class.class", ClasspathResourceLoader.class.getName());
        if (escapeHtml)
        {
            velocity.setProperty(RuntimeConstants.EVENTHANDLER_REFERENCEINSERTION, EscapeHtmlReference.class.getName());
        }
        velocity.init();
        return velocity;
    }

    private static Map<String, String> views(final Element action)
    {
        final Map<String, String> views = new HashMap<>();
        final NodeList elements = action.getElementsByTagName("view");
        for (int i = 0; i < elements.getLength(); i++)
        {
            final Element view = (Element) elements.item(i);
            views.put(view.getAttribute("name"), view.getTextContent().trim());
        }
        return views;
    }

    /** What {@code @SupportedMethods} on the action's {@code doExecute} allows; all methods without it. */
    private static boolean supportsMethod(final Class<?> type, final String method)
    {
        for (Class<?> c = type; c != null; c = c.getSuperclass())
        {
            for (final Method declared : c.getDeclaredMethods())
            {
                if (declared.getName().equals("doExecute") && declared.isAnnotationPresent(SupportedMethods.class))
                {
                    return Arrays.stream(declared.getAnnotation(SupportedMethods.class).value())
                            .anyMatch(supported -> supported.name().equals(method));
                }
            }
        }
        return true;
    }

    static void respond(final HttpExchange exchange, final int status, final String body) throws IOException
    {
        respond(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void respond(final HttpExchange exchange, final int status, final byte[] bytes) throws IOException
    {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }

    private static Class<?> loadClass(final String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The logged-in user is the HTTP Basic user name, looked up among Jira's users; the password is not checked.
     * A request without credentials is asked for them.
     */
    private static HttpHandler authenticated(final AnnotationConfigApplicationContext context, final HttpHandler handler)
    {
        final JiraAuthenticationContext authenticationContext = context.getBean(JiraAuthenticationContext.class);
        final JiraData jiraData = context.getBean(JiraData.class);
        return exchange -> {
            final String userName = basicUserName(exchange);
            if (userName == null)
            {
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"Jira\"");
                respond(exchange, 401, "Log in first");
                return;
            }
            // An unknown user name runs the request with no logged-in user, where Jira would
            // refuse the credentials with 401.
            authenticationContext.setLoggedInUser(jiraData.user(userName).orElse(null));
            try
            {
                handler.handle(exchange);
            }
            finally
            {
                authenticationContext.setLoggedInUser(null);
            }
        };
    }

    private static String basicUserName(final HttpExchange exchange)
    {
        final String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Basic "))
        {
            return null;
        }
        final String credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        return credentials.split(":", 2)[0];
    }
}
