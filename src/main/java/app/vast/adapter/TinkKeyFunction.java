/*
 * Gathers many unrelated single-method roles in one class, with the kind fixed at construction
 * choosing which body each interface method runs. As a string function it converts attribute text
 * through parser helpers or Integer and Float parsing. As a key serializer it turns HMAC and
 * AES-CMAC keys and parameters into their protobuf forms and back, checking the type URL first. As
 * a primitive factory it builds MAC primitives or unpacks keyset entries, and every method has a
 * default body that runs for any kind it does not list.
 */
package app.vast.adapter;

import basic.BasicExtractor;

import app.core2.DispatchHolder;

import bytes.SecretByteArray;

import callbacks.Callback;

import ads.helpers.AdHelpers;

import extractor.Extractor;
import extractor.ExtractorBuilder;

import flagged.FlaggedExtractor;

import formats.FormatTable;

import handlers.ResultHandler;

import app.core.MultiRoleHolder;

import keys.KeyMaterial;
import keys.KeyParametersBase;
import keys.PrimitiveWrapperFactory;

import mac.AesCmacKeyMaterial;
import mac.AesCmacKeyParams;
import mac.HmacHashType;
import mac.HmacKeyMaterial;
import mac.HmacKeyParams;
import mac.HmacVariant;

import macinternal.AesCmacPrimitive;
import macinternal.HashTypeMapper;
import macinternal.KeyVariantMapper;
import macinternal.NoOpPrimitive;

import metadata.FramePredicate;

import proto.AesCmacKeyFormatProto;
import proto.AesCmacKeyProto;
import proto.AesCmacParamsProto;
import app.proto.builders.HashType;
import app.proto.builders.HmacKeyFormatProto;
import app.proto.builders.HmacKeyProto;
import app.proto.builders.HmacParamsProto;
import app.proto.builders.KeyMaterialType;
import app.proto.builders.KeyTypeProto;
import app.proto.builders.KeyVariant;
import app.proto.builders.ValueBuilder;

import secrets.SecretBytes;

import app.ads3.AdEventRouter;
import app.ads3.FieldMath;
import app.ads3.KeyEntry;
import app.ads3.KeyManagerLookup;
import app.ads3.KeyTypeSerializer;
import app.ads3.KeysetMaterial;
import app.ads3.KeysetWrapper;
import app.ads3.OutputPrefixRegistry;
import app.ads3.PrimitiveRegistry;
import app.ads3.PrimitiveSetFactory;
import serialization.ProtoConverter;

import subtle.MacPrimitiveWrapper;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.smaato.sdk.video.fi.CheckedFunction;
import com.smaato.sdk.video.vast.parser.MediaFileParser;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;
import com.smaato.sdk.video.vast.parser.StaticResourceParser;
import com.smaato.sdk.video.vast.parser.TrackingParser;

import java.security.GeneralSecurityException;
import java.security.Provider;

public final class TinkKeyFunction implements CheckedFunction, FramePredicate, KeyTypeSerializer, ExtractorBuilder, KeysetWrapper, PrimitiveSetFactory, KeyManagerLookup, ProtoConverter, Callback, ResultHandler {

    // Selects which of the implemented roles this instance performs.
    public final int kind;

    public TinkKeyFunction(int kind) {
        this.kind = kind;
    }

    /**
     * Converts a string attribute value selected by kind: kind 3 uses Integer.parseInt, so "1.5"
     * or null throw NumberFormatException; kind 2 uses Float.parseFloat, which accepts "1.5" but
     * throws NullPointerException on null; kinds 0, 1, 4 and 5 delegate to parser helpers.
     */
    @Override
    public Object apply(Object value) {

        switch (kind) {
            case 5:
                return StaticResourceParser.b((String) value);
            case 4:
                return RegistryXmlParser.a((String) value);
            case 3:
                return Integer.parseInt((String) value);
            case 2:
                return Float.parseFloat((String) value);
            case 1:
                return RegistryXmlParser.b((String) value);
            case 0:
                return MediaFileParser.d((String) value);
            default:
                // Any kind outside 0 to 5 ends up in TrackingParser.a.
                return TrackingParser.a((String) value);
        }
    }

    /**
     * Kind 19 parses an AES-CMAC key entry and any other kind an HMAC entry. Each branch first
     * compares the type URL and throws IllegalArgumentException outside the try, so that mismatch
     * reaches the caller unwrapped; it then decodes the proto, accepts only version 0 and rebuilds
     * the parameters and key from the entry.
     */
    @Override
    public KeyMaterial parseKey(KeyEntry value) throws GeneralSecurityException {

        switch (kind) {
            default:
                if (!value.typeUrl.equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
                }
                try {
                    HmacKeyProto hmacKey = HmacKeyProto.parseFrom(value.keyValue, ExtensionRegistryLite.a());
                    // This GeneralSecurityException is not one of the caught types, so callers see
                    // the version message instead of the generic parsing failure.
                    if (hmacKey.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    MultiRoleHolder m = HmacKeyParams.builder();
                    // Key size comes from the actual length of the stored key bytes, so a 32-byte
                    // key value gives a key size of 32 whatever the proto declares elsewhere.
                    m.primary = hmacKey.getKeyValue().size();
                    m.secondary = hmacKey.getParams().getTagSize();
                    // The hash type goes into tertiary and the output-prefix variant into
                    // quaternary, both mapped from proto enums through the shared converters
                    // before buildHmacParameters checks them.
                    m.tertiary = (HmacHashType) HashTypeMapper.HASH_TYPE_CONVERTER.fromProtoEnum(hmacKey.getParams().getHash());
                    m.quaternary = (HmacVariant) HashTypeMapper.VARIANT_CONVERTER.fromProtoEnum(value.outputPrefix);
                    HmacKeyParams params = m.buildHmacParameters();
                    // The key holder starts with secret and extra cleared and is then filled in
                    // order: the parameters, the key bytes wrapped in SecretBytes, and finally the
                    // id requirement taken from the entry.
                    DispatchHolder keyBuilder = new DispatchHolder(11, false);
                    keyBuilder.secret = null;
                    keyBuilder.extra = null;
                    keyBuilder.parameters = params;
                    byte[] keyBytes = hmacKey.getKeyValue().q();
                    keyBuilder.secret = new SecretBytes(SecretByteArray.copyFrom(keyBytes), 29);
                    keyBuilder.extra = value.idRequirement;
                    return keyBuilder.buildHmacKey();
                }
                catch (InvalidProtocolBufferException | IllegalArgumentException e) {
                    // Decode errors and builder argument errors both become this fixed message,
                    // and the original exception is not chained as its cause.
                    throw new GeneralSecurityException("Parsing HmacKey failed");
                }
            // AES-CMAC mirrors the HMAC path, but its parameters carry only key size, tag size and
            // variant, with no hash type.
            case 19:
                if (!value.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesCmacProtoSerialization.parseKey");
                }
                try {
                    AesCmacKeyProto key = AesCmacKeyProto.parseFrom(value.keyValue, ExtensionRegistryLite.a());
                    if (key.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    // Unlike the HMAC builder, which is a MultiRoleHolder filled through its
                    // fields, this builder is a DispatchHolder with named setters, and the variant
                    // goes into its extra field.
                    DispatchHolder builder = AesCmacKeyParams.builder();
                    builder.setKeySize(key.getKeyValue().size());
                    builder.setTagSize(key.getParams().getTagSize());
                    builder.extra = KeyVariantMapper.fromProto(value.outputPrefix);
                    AesCmacKeyParams params = builder.buildAesCmacParameters();
                    DispatchHolder keyBuilder = new DispatchHolder(9, false);
                    keyBuilder.secret = null;
                    keyBuilder.extra = null;
                    keyBuilder.parameters = params;
                    byte[] keyBytes = key.getKeyValue().q();
                    keyBuilder.secret = new SecretBytes(SecretByteArray.copyFrom(keyBytes), 29);
                    keyBuilder.extra = value.idRequirement;
                    return keyBuilder.buildAesCmacKey();
                }
                catch (InvalidProtocolBufferException | IllegalArgumentException e) {
                    throw new GeneralSecurityException("Parsing AesCmacKey failed");
                }
        }
    }

    /**
     * Kind 9 returns a one-element array holding a FlaggedExtractor built with 16 and the default
     * format table; every other kind returns one BasicExtractor, and each call creates a new array
     * and extractor.
     */
    @Override
    public Extractor[] createExtractors() {

        switch (kind) {
            case 9:
                return new Extractor[]{new FlaggedExtractor(16, FormatTable.DEFAULT)};
        }
        return new Extractor[]{new BasicExtractor()};
    }

    /**
     * Kind 17 reads AES-CMAC parameters from the key template held in the router's secondary
     * field, and any other kind reads HMAC parameters. The AES-CMAC branch checks no version,
     * while the HMAC branch rejects any version except 0 and reports it: version 1 gives "Parsing
     * HmacParameters failed: unknown Version 1".
     */
    @Override
    public KeyParametersBase parseParameters(AdEventRouter value) throws GeneralSecurityException {

        switch (kind) {
            case 17:
                // The secondary field must hold a KeyTypeProto, or the cast throws
                // ClassCastException before the type URL is checked.
                KeyTypeProto aesParametersProtoKeyType = (KeyTypeProto)value.secondary;
                if (!aesParametersProtoKeyType.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesCmacProtoSerialization.parseParameters: " + aesParametersProtoKeyType.getTypeUrl());
                }
                AesCmacKeyFormatProto aesCmacFormat;
                try {
                    aesCmacFormat = AesCmacKeyFormatProto.parseFrom(aesParametersProtoKeyType.getValue(), ExtensionRegistryLite.a());
                }
                catch (InvalidProtocolBufferException ex) {
                    // Here the decode failure is chained as the cause, unlike in parseKey.
                    throw new GeneralSecurityException("Parsing AesCmacParameters failed: ", ex);
                }
                DispatchHolder builder5 = AesCmacKeyParams.builder();
                // Key size comes from the format's declared size, because the template carries a
                // size rather than key bytes.
                builder5.setKeySize(aesCmacFormat.getKeySize());
                builder5.setTagSize(aesCmacFormat.getParams().getTagSize());
                builder5.extra = KeyVariantMapper.fromProto(aesParametersProtoKeyType.getOutputPrefixType());
                return builder5.buildAesCmacParameters();
        }

        // HMAC fallback used by every kind other than 17.
        KeyTypeProto hmacParametersProtoKeyType = (KeyTypeProto)value.secondary;
        if (!hmacParametersProtoKeyType.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseParameters: " + hmacParametersProtoKeyType.getTypeUrl());
        }
        HmacKeyFormatProto hmacFormat;
        try {
            hmacFormat = HmacKeyFormatProto.parseFrom(hmacParametersProtoKeyType.getValue(), ExtensionRegistryLite.a());
        }
        catch (InvalidProtocolBufferException ex2) {
            throw new GeneralSecurityException("Parsing HmacParameters failed: ", ex2);
        }
        if (hmacFormat.getVersion() != 0) {
            throw new GeneralSecurityException("Parsing HmacParameters failed: unknown Version " + hmacFormat.getVersion());
        }
        MultiRoleHolder builder10 = HmacKeyParams.builder();
        builder10.primary = hmacFormat.getKeySize();
        builder10.secondary = hmacFormat.getParams().getTagSize();
        builder10.tertiary = ((HmacHashType) HashTypeMapper.HASH_TYPE_CONVERTER.fromProtoEnum(hmacFormat.getParams().getHash()));
        builder10.quaternary = ((HmacVariant) HashTypeMapper.VARIANT_CONVERTER.fromProtoEnum(hmacParametersProtoKeyType.getOutputPrefixType()));
        return builder10.buildHmacParameters();
    }

    /**
     * Inverse of parseParameters: kind 16 writes an AES-CMAC template and any other kind an HMAC
     * one, each holding the type URL, the serialized key format and the output prefix taken from
     * the variant. The kind numbers differ by direction (16 here, 17 for parsing), so one instance
     * does not serve both.
     */
    @Override
    public AdEventRouter serializeParameters(KeyParametersBase value) throws GeneralSecurityException {

        switch (kind) {
            case 16:
                AesCmacKeyParams p = (AesCmacKeyParams)value;
                ValueBuilder keyType = KeyTypeProto.newBuilder();
                keyType.setLabel("type.googleapis.com/google.crypto.tink.AesCmacKey");
                com.google.crypto.tink.shaded.protobuf.B_2 format = AesCmacKeyFormatProto.newBuilder();
                com.google.crypto.tink.shaded.protobuf.B_2 paramsFormat = AesCmacParamsProto.newBuilder();
                int tagSize = p.tagSize;
                // On each protobuf builder, n() is called before every write to its b field; this
                // pairing is kept for each field, and the j_4() result is then cast to the proto
                // type.
                paramsFormat.n();
                AesCmacParamsProto.setTagSize((AesCmacParamsProto)paramsFormat.b, tagSize);
                AesCmacParamsProto paramsProto = (AesCmacParamsProto) paramsFormat.j_4();
                format.n();
                AesCmacKeyFormatProto.setParams((AesCmacKeyFormatProto)format.b, paramsProto);
                format.n();
                AesCmacKeyFormatProto.setKeySize((AesCmacKeyFormatProto)format.b, p.keySize);
                // The payload is the d() result of the built format message, and the variant is
                // mapped to its proto output-prefix value.
                keyType.setPayload(((AesCmacKeyFormatProto) format.j_4()).d());
                keyType.setEntry(KeyVariantMapper.toProto(p.variant));
                return AdEventRouter.create((KeyTypeProto) keyType.j_4());
        }

        HmacKeyParams hmacKeyParams = (HmacKeyParams) value;
        ValueBuilder keyType = KeyTypeProto.newBuilder();
        keyType.setLabel("type.googleapis.com/google.crypto.tink.HmacKey");
        com.google.crypto.tink.shaded.protobuf.B_2 format2 = HmacKeyFormatProto.newBuilder();
        com.google.crypto.tink.shaded.protobuf.B_2 paramsFormat2 = HmacParamsProto.newBuilder();
        int tagSize2 = hmacKeyParams.tagSize;
        paramsFormat2.n();
        HmacParamsProto.setTagSize((HmacParamsProto)paramsFormat2.b, tagSize2);
        // The HMAC template also stores the hash type, mapped from the parameters' enum to the
        // proto enum; the AES-CMAC template has no such field.
        HashType hashType = (HashType)HashTypeMapper.HASH_TYPE_CONVERTER.toProtoEnum(hmacKeyParams.hashType);
        paramsFormat2.n();
        HmacParamsProto.setHash((HmacParamsProto)paramsFormat2.b, hashType);
        HmacParamsProto paramsProto2 = (HmacParamsProto)paramsFormat2.j_4();
        format2.n();
        HmacKeyFormatProto.setParams((HmacKeyFormatProto)format2.b, paramsProto2);
        format2.n();
        HmacKeyFormatProto.setKeySize((HmacKeyFormatProto)format2.b, hmacKeyParams.keySize);
        keyType.setPayload(((HmacKeyFormatProto)format2.j_4()).d());
        keyType.setEntry((KeyVariant)HashTypeMapper.VARIANT_CONVERTER.toProtoEnum(hmacKeyParams.variant));
        return AdEventRouter.create((KeyTypeProto)keyType.j_4());
    }

    /**
     * Kind 7 returns true only when index, value and length match one of two fixed triples and,
     * for the matching triple, substr equals its fixed value or any equals 2. Kind 28 and every
     * other kind return false.
     */
    @Override
    public boolean evaluate(int any, int index, int value, int length, int substr) {

        switch (kind) {
            case 28:
                return false;
            case 7:
                return (index == 67 && value == 79 && length == 77 && (substr == 77 || any == 2)) || (index == 77 && value == 76 && length == 76 && (substr == 84 || any == 2));
        }
        return false;
    }

    /**
     * Builds a primitive from key material chosen by kind: kind 13 wraps an HMAC key, kind 11
     * wraps an AES-CMAC key only when it is 32 bytes, kind 10 applies the same size rule plus a
     * mode check before trying a provider-backed primitive, and other kinds unpack a keyset entry.
     */
    @Override
    public Object constructPrimitive(KeyMaterial value) throws GeneralSecurityException {

        switch (kind) {
            case 13:
                return new MacPrimitiveWrapper((HmacKeyMaterial) value);
            case 12:
                HmacKeyMaterial hmacKey = (HmacKeyMaterial) value;
                AesCmacPrimitive primitive = new AesCmacPrimitive();
                if (!AdHelpers.isConscryptFipsBuild(2)) {
                    throw new GeneralSecurityException("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.");
                }
                return primitive;
            case 11:
                AesCmacKeyMaterial aesCmacKey2 = (AesCmacKeyMaterial) value;
                // The size check runs before anything is built, so a 16-byte AES-CMAC key fails
                // here with GeneralSecurityException.
                if (aesCmacKey2.parameters.keySize != 32) {
                    throw new GeneralSecurityException("AesCmacKey size wrong, must be 32 bytes");
                }
                return new MacPrimitiveWrapper(aesCmacKey2);
            case 10:
                AesCmacKeyMaterial aesCmacKey = (AesCmacKeyMaterial) value;
                if (aesCmacKey.parameters.keySize != 32) {
                    throw new GeneralSecurityException("AesCmacKey size wrong, must be 32 bytes");
                }
                if (!AdHelpers.isConscryptUnavailable(1)) {
                    throw new GeneralSecurityException("Cannot use AES-CMAC in FIPS-mode.");
                }
                // If no provider is returned, or creating the provider-backed primitive throws
                // GeneralSecurityException, the method falls back to a plain AesCmacPrimitive
                // instead of failing.
                Provider conscrypt = FieldMath.getProvider();
                if (conscrypt != null) {
                    try {
                        return AesCmacPrimitive.create(aesCmacKey, conscrypt);
                    }
                    catch (GeneralSecurityException ex) {}
                }

                return new AesCmacPrimitive();

            default:
                // Default path: the entry is validated before the registry lookup by type URL, and
                // the key manager then builds the primitive from the entry's raw key value.
                KeysetMaterial key = (KeysetMaterial) value;
                KeyEntry keysetWrapperKeysetMaterialKeyEntry = key.keyEntry;
                KeysetMaterial.validate(keysetWrapperKeysetMaterialKeyEntry);
                PrimitiveWrapperFactory primitive2 = (PrimitiveWrapperFactory) PrimitiveRegistry.INSTANCE.getKeyManager(PrimitiveWrapperFactory.class, keysetWrapperKeysetMaterialKeyEntry.typeUrl).getPrimitive(keysetWrapperKeysetMaterialKeyEntry.keyValue);
                // The output prefix is computed per prefix type; unknown types are rejected.
                switch (keysetWrapperKeysetMaterialKeyEntry.outputPrefix.ordinal()) {
                    case 4:
                        OutputPrefixRegistry.legacyPrefix(key.keyEntry.idRequirement).toByteArray();
                        break;
                    case 3:
                        OutputPrefixRegistry.EMPTY.toByteArray();
                        break;
                    case 2:
                        OutputPrefixRegistry.legacyPrefix(key.keyEntry.idRequirement).toByteArray();
                        break;
                    case 1:
                        OutputPrefixRegistry.tinkPrefix(key.keyEntry.idRequirement).toByteArray();
                        break;
                    default:
                        throw new GeneralSecurityException("unknown output prefix type");
                }

                Object result = new NoOpPrimitive();
                return result;
        }
    }

    /**
     * Kind 18 serializes an AES-CMAC key and any other kind an HMAC key into a KeyEntry holding
     * the type URL, the encoded key proto, the SYMMETRIC material type, the proto form of the
     * variant and the key's id requirement. AES-CMAC keys are written under kind 18 but parsed
     * under kind 19.
     */
    @Override
    public KeyEntry serializeKey(KeyMaterial value) throws GeneralSecurityException {

        switch (kind) {
            case 18:
                AesCmacKeyMaterial aesCmacKey = (AesCmacKeyMaterial) value;
                com.google.crypto.tink.shaded.protobuf.B_2 format = AesCmacKeyProto.newBuilder();
                AesCmacKeyParams params = aesCmacKey.parameters;
                com.google.crypto.tink.shaded.protobuf.B_2 paramsFormat = AesCmacParamsProto.newBuilder();
                int tagSize = params.tagSize;
                paramsFormat.n();
                AesCmacParamsProto.setTagSize((AesCmacParamsProto)paramsFormat.b, tagSize);
                AesCmacParamsProto paramsProto = (AesCmacParamsProto) paramsFormat.j_4();
                format.n();
                AesCmacKeyProto.setParams((AesCmacKeyProto)format.b, paramsProto);
                // The secret payload must be a SecretByteArray; its raw key bytes are passed to
                // l_2.i with offset 0 and the full array length, so the returned entry holds the
                // key material itself.
                byte[] aesCmacKeyBytes = ((SecretByteArray) aesCmacKey.secret.payload).toByteArray();
                ByteString aesCmacKeyBytessetKeyBytes = com.google.crypto.tink.shaded.protobuf.l_2.i(0, aesCmacKeyBytes.length, aesCmacKeyBytes);
                format.n();
                AesCmacKeyProto.setKeyValue((AesCmacKeyProto)format.b, aesCmacKeyBytessetKeyBytes);
                return KeyEntry.create("type.googleapis.com/google.crypto.tink.AesCmacKey", ((AesCmacKeyProto)format.j_4()).d(), KeyMaterialType.SYMMETRIC, KeyVariantMapper.toProto(aesCmacKey.parameters.variant), aesCmacKey.idRequirement);
            default:
                // HMAC default: the same steps as above, but the hash type, mapped to its proto
                // enum, is set on the params before the key bytes are written.
                HmacKeyMaterial hmacKey = (HmacKeyMaterial) value;
                com.google.crypto.tink.shaded.protobuf.B_2 format2 = HmacKeyProto.newBuilder();
                HmacKeyParams params2 = hmacKey.parameters;
                com.google.crypto.tink.shaded.protobuf.B_2 paramsFormat2 = HmacParamsProto.newBuilder();
                int tagSize2 = params2.tagSize;
                paramsFormat2.n();
                HmacParamsProto.setTagSize((HmacParamsProto)paramsFormat2.b, tagSize2);
                HashType hashType = (HashType)HashTypeMapper.HASH_TYPE_CONVERTER.toProtoEnum(params2.hashType);
                paramsFormat2.n();
                HmacParamsProto.setHash((HmacParamsProto)paramsFormat2.b, hashType);
                HmacParamsProto paramsProto2 = (HmacParamsProto) paramsFormat2.j_4();
                format2.n();
                HmacKeyProto.setParams((HmacKeyProto)format2.b, paramsProto2);
                byte[] hmacKeyBytes = ((SecretByteArray) hmacKey.secret.payload).toByteArray();
                ByteString hmacKeyBytessetKeyBytes = com.google.crypto.tink.shaded.protobuf.l_2.i(0, hmacKeyBytes.length, hmacKeyBytes);
                format2.n();
                HmacKeyProto.setKeyValue((HmacKeyProto)format2.b, hmacKeyBytessetKeyBytes);
                return KeyEntry.create("type.googleapis.com/google.crypto.tink.HmacKey", ((HmacKeyProto)format2.j_4()).d(), KeyMaterialType.SYMMETRIC, (KeyVariant)HashTypeMapper.VARIANT_CONVERTER.toProtoEnum(hmacKey.parameters.variant), hmacKey.idRequirement);
        }
    }
}
