/*
 * JAX-RS body reader and writer for every GsonEntity type under the JSON media type. Reading takes
 * in the whole request body as UTF-8 text and hands it to the shared Gson transformer; writing
 * serialises the entity the same way and writes its bytes. A blank body reads as null instead of
 * failing to parse.
 */
package com.atlassian.rm.common.rest;

import com.atlassian.rm.common.basics.gson.GsonJsonTransformer;
import com.atlassian.rm.common.basics.gson.entities.GsonEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import javax.ws.rs.Consumes;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;

/**
 * Reads and writes the REST resources' {@link GsonEntity} bodies as JSON; an empty body is read as null.
 */
@Provider
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class GsonEntityProvider implements MessageBodyReader<GsonEntity>, MessageBodyWriter<GsonEntity>
{
    /**
     * One instance serves every request that this provider handles.
     */
    private final GsonJsonTransformer transformer = new GsonJsonTransformer();

    @Override
    public boolean isReadable(final Class<?> type, final Type genericType, final Annotation[] annotations, final MediaType mediaType)
    {
        // Accepts subclasses too, so any GsonEntity subtype is read by this provider.
        return GsonEntity.class.isAssignableFrom(type);
    }

    @Override
    public GsonEntity readFrom(final Class<GsonEntity> type, final Type genericType, final Annotation[] annotations,
            final MediaType mediaType, final MultivaluedMap<String, String> httpHeaders, final InputStream entityStream)
            throws IOException
    {
        // Reads the whole stream into memory, decoded as UTF-8 whatever charset the request
        // declares.
        final String json = new String(entityStream.readAllBytes(), StandardCharsets.UTF_8);
        // Whitespace-only input such as "  \n" also counts as blank, so the resource method
        // receives null.
        return json.isBlank() ? null : transformer.fromJson(json, type);
    }

    @Override
    public boolean isWriteable(final Class<?> type, final Type genericType, final Annotation[] annotations, final MediaType mediaType)
    {
        // The same test as isReadable, so every type this provider reads, it can also write.
        return GsonEntity.class.isAssignableFrom(type);
    }

    @Override
    public void writeTo(final GsonEntity entity, final Class<?> type, final Type genericType, final Annotation[] annotations,
            final MediaType mediaType, final MultivaluedMap<String, Object> httpHeaders, final OutputStream entityStream)
            throws IOException
    {
        // Written as UTF-8 bytes in one call.
        entityStream.write(transformer.toJson(entity).getBytes(StandardCharsets.UTF_8));
    }
}
