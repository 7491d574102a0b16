package app.network.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import config.module.BaseModule;
import config.module.UnknownModule;

import com.google.gson.JsonParseException;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigModule;

import java.lang.reflect.Type;

/**
 * Json parser for Module generic types.
 */
public class ModuleTypeAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // If the json object type cannot be known, just create an UnknownModule object
        BaseModule module;
        // A missing "type" property or one that is a JsonNull falls back to UnknownModule, so unknown
        // payloads still parse.
        JsonObject typeNode = json.getAsJsonObject();
        JsonElement typeProp = typeNode.get("type");
        if (typeProp == null || typeProp instanceof JsonNull) {
            module = (BaseModule) context.deserialize(json, UnknownModule.class);
            return module;
        }

        // Get the module type
        String moduleTypeStr = typeProp.getAsString();
        // The type string is mapped through ModuleType.from, and BaseModule.getModuleClass picks
        // the concrete class to build.
        ConfigModule.ModuleType moduleType = ConfigModule.ModuleType.from(moduleTypeStr);

        // Get the class that represents the object type
        Class curClass = BaseModule.getModuleClass(moduleType);
        try {
            module = (BaseModule) context.deserialize(json, curClass);
        } catch (JsonParseException e) {
            // Parse errors from the concrete class reach the caller; they are not turned into
            // UnknownModule.
            throw e;
        }

        return module;
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc,
            JsonSerializationContext context) {
        BaseModule module = (BaseModule) src;
        // Serializes with the concrete class from the module's own type, so subclass fields are
        // written too.
        Class<? extends BaseModule> destObjectClass = BaseModule.getModuleClass(module.getModuleType());
        // Serialize with the context's Gson instance into a tree, using the concrete module class
        return context.serialize(module, destObjectClass);
    }
}
